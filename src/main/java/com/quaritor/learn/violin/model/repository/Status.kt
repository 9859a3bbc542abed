package com.quaritor.learn.violin.model.repository

/**
 * A default status set for [Resource]
 */
sealed class Status {
    /**
     * SUCCESS and LOADING are singletons; each ERROR carries its own throwable.
     */
    object SUCCESS : Status()
    class ERROR(val underlyingError: Throwable) : Status() {
        fun message() = underlyingError.message
    }

    object LOADING : Status()
}
