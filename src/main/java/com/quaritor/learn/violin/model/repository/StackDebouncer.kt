package com.quaritor.learn.violin.model.repository

import io.reactivex.Observable

/**
 * Publishes a [StackState] that is set to not ready while debouncing and back to ready
 * afterwards, optionally after a delay.
 */
interface StackDebouncer {

    fun startDebounce()

    /**
     * Defaults to no delay; the value is in milliseconds.
     */
    fun endDebounceInMillis(debounceTime: Long = 0L)

    fun resetDebounce()

    fun subscribeToStackState(): Observable<StackState>
}
