/*
 * Account error for a failed log-in, keeping the given message and cause.
 */
package com.quaritor.learn.violin.model.accounts

class LogInException(message: String, cause: Throwable? = null) : AccountException(message, cause)
