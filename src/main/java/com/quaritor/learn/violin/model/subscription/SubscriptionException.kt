/*
 * Wraps subscription failures as an AppException that also carries a SubscriptionErrorType; the
 * secondary constructor leaves the cause null.
 */
package com.quaritor.learn.violin.model.subscription

import app.network.AppException

data class SubscriptionException(
    override val message: String,
    override val cause: Throwable? = null,
    val errorType: SubscriptionErrorType
) : AppException(message, cause) {

    constructor(message: String, errorType: SubscriptionErrorType) : this(message, null, errorType)
}
