package com.quaritor.learn.violin.model.repository

import app.nav.NavigationHolder
import app.scheduling.SchedulerProvider
import m9.a_2
import p8.i_2
import java.util.concurrent.TimeUnit

class StackDebouncerImpl(val schedulerProvider: SchedulerProvider) : StackDebouncer {

    private val TAG = "StackDebouncer"
    /**
     * Every subscriber gets this same instance and so sees the same emissions.
     */
    val stackStateSubscription: a_2<StackState> = a_2.P<StackState>()

    /**
     * READY is emitted only after the given delay, not at once.
     */
    override fun endDebounceInMillis(millis: Long) {
        schedulerProvider.io().d({
            NavigationHolder.sharedNavigator?.setUserId("$TAG, endDebounce()")
            stackStateSubscription.onNext(StackState.READY)
        }, millis, TimeUnit.MILLISECONDS)
    }

    override fun startDebounce() {
        NavigationHolder.sharedNavigator?.setUserId("$TAG, startDebounce()")
        schedulerProvider.io()
            .c {
                stackStateSubscription.onNext(StackState.NOT_READY)
            }
    }

    override fun resetDebounce() {
        schedulerProvider.io()
            .c {
                NavigationHolder.sharedNavigator?.setUserId("$TAG, resetDebounce()")
                // Unlike endDebounceInMillis, READY is emitted with no delay.
                stackStateSubscription.onNext(StackState.READY)
            }
    }

    override fun subscribeToStackState(): i_2<StackState> {
        return stackStateSubscription
    }
}
