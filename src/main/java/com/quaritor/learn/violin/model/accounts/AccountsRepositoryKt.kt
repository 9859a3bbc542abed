package com.quaritor.learn.violin.model.accounts

/**
 * Set as the navigator user id at the start of authenticateStudent.
 */
internal const val AUTH_ATTEMPT = "Authentication Attempt"
