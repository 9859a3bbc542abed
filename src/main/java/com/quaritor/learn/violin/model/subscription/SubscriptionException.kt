package com.quaritor.learn.violin.model.subscription

import errors.ExerciseClassLoad

data class SubscriptionException(
    override val message: String,
    override val cause: Throwable? = null,
    val errorType: SubscriptionErrorType
) : ExerciseClassLoad(message, cause) {

    /**
     * Lets callers omit the cause, which is then null.
     */
    constructor(message: String, errorType: SubscriptionErrorType) : this(message, null, errorType)
}
