package com.quaritor.learn.violin.model.accounts

/**
 * Left as a breadcrumb on the navigator at the start of authenticateStudent.
 */
internal const val AUTH_ATTEMPT = "Authentication Attempt"
