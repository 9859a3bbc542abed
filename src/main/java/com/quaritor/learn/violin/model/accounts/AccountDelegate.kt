package com.quaritor.learn.violin.model.accounts

/**
 * The AccountDelegate handles setup/cleanup around the user account services
 * and the business operation to login/logout our app modules in answer to user actions.
 */
interface AccountDelegate {
    /**
     * Implementations start this app's per-student work, and logoutStudent undoes it.
     */
    fun loginStudent(student: Student)

    fun logoutStudent()
}
