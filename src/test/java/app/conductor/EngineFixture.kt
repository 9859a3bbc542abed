/*
 * Provides hand-driven doubles for the engine: a Conductor whose streams are public subjects and a
 * StackDebouncer that never emits. It also has helpers that install and remove global Rx scheduler
 * hooks. Tests call useSchedulers before building components and resetSchedulers afterwards,
 * because the hooks outlive the test otherwise.
 */
package app.conductor

import app.music.TimeEvent
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.StackState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * A conductor the test drives by hand: it pushes playback states, primed timings and ticks to the
 * components subscribed to it.
 */
class ManualConductor : Conductor {
    /**
     * PublishSubjects don't replay, so a component sees only states, timings and ticks sent after
     * it subscribes.
     */
    val states: PublishSubject<PlaybackState> = PublishSubject.create()
    val timings: PublishSubject<TimeEvent> = PublishSubject.create()
    val ticks: PublishSubject<TimeEvent> = PublishSubject.create()

    override fun initialize() {}
    override fun applyTiming(timing: TimeEvent) = timings.onNext(timing)
    override fun observeState(): Observable<PlaybackState> = states
    /**
     * Grants every request, and emits the requested state as a side effect of granting it.
     */
    override fun canRequestState(stateRequested: PlaybackState): Boolean = true.also { states.onNext(stateRequested) }
    override fun observeTiming(): Observable<TimeEvent> = timings
    override fun scheduleRequest(request: HoldReason) {}
    override fun release() {}
    override fun sendRequest(request: HoldReason) {}
    /**
     * No hold requests are ever reported.
     */
    override fun observeRequests(): Observable<List<HoldReason>> = Observable.never()
    override fun observeScores(): Observable<TimeEvent> = ticks
}

/**
 * Ignores every debounce call and never emits a stack state.
 */
object NoDebounce : StackDebouncer {
    override fun startDebounce() {}
    override fun endDebounceInMillis(debounceTime: Long) {}
    override fun resetDebounce() {}
    override fun subscribeToStackState(): Observable<StackState> = Observable.never()
}

/** Runs computation work on [computation] and every other scheduler's work in place. */
fun useSchedulers(computation: Scheduler = Schedulers.trampoline()) {
    // Only computation can be swapped, for example for a scheduler the test advances by hand. By
    // default all work runs synchronously on the calling thread.
    RxJavaPlugins.setComputationSchedulerHandler { computation }
    RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    RxJavaPlugins.setSingleSchedulerHandler { Schedulers.trampoline() }
    // Both main-thread hooks are set: the init hook covers the main scheduler's creation, and the
    // other covers each later lookup.
    RxAndroidPlugins.setInitMainThreadSchedulerHandler { Schedulers.trampoline() }
    RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
}

/**
 * Undoes useSchedulers by clearing every RxJava and RxAndroid hook.
 */
fun resetSchedulers() {
    RxJavaPlugins.reset()
    RxAndroidPlugins.reset()
}
