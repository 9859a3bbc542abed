package com.quaritor.learn.violin.model.repository.interfaces.onboarding

/**
 * Holds one email as a non-null String, so getEmail never returns null.
 */
interface EmailRepository {

    /**
     * Gets the stored email
     *
     * @return the stored email
     */
    fun getEmail(): String

    /**
     * Stores the given email
     *
     * @param email the user's email to store
     */
    fun setEmail(email: String)
}
