/*
 * Base account error, open for subclasses, with an optional cause.
 */
package com.quaritor.learn.violin.model.accounts

import app.network.AppException

open class AccountException(message: String, cause: Throwable? = null) : AppException(message, cause)
