/*
 * Account error with the fixed message "No Quaritor Token Found" and optional cause.
 */
package com.quaritor.learn.violin.model.accounts

class InvalidTokenException(cause: Throwable? = null) : AccountException("No Quaritor Token Found", cause)
