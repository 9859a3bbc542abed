/*
 * Publishes READY and NOT_READY stack states through a BehaviorSubject, with every emission queued
 * on one io worker so they arrive in call order, delayed ones after their delay.
 */
package com.quaritor.learn.violin.model.repository

import app.nav.NavigationHolder
import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class StackDebouncerImpl @Inject constructor(val schedulerProvider: SchedulerProvider) : StackDebouncer {

    private val TAG = "StackDebouncer"
    private val worker = schedulerProvider.io().createWorker()
    /**
     * Created without an initial value, so subscribers see nothing until the first call; later
     * subscribers get the latest state.
     */
    val stackStateSubscription: BehaviorSubject<StackState> = BehaviorSubject.create<StackState>()

    override fun endDebounceInMillis(millis: Long) {
        // Not cancelled by later calls: after endDebounceInMillis(500) then startDebounce,
        // NOT_READY is emitted first and READY about 500 ms later.
        worker.schedule({
            NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG, endDebounce()")
            stackStateSubscription.onNext(StackState.READY)
        }, millis, TimeUnit.MILLISECONDS)
    }

    override fun startDebounce() {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG, startDebounce()")
        worker
            .schedule {
                stackStateSubscription.onNext(StackState.NOT_READY)
            }
    }

    override fun resetDebounce() {
        worker
            .schedule {
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG, resetDebounce()")
                stackStateSubscription.onNext(StackState.READY)
            }
    }

    override fun subscribeToStackState(): Observable<StackState> {
        return stackStateSubscription
    }
}
