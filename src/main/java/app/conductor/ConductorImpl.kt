/*
 * Drives playback timing and a small state machine for an exercise. Frame times from the GameLoop
 * advance a shared TimeEvent, which goes to score observers on each accepted frame.
 * canRequestState checks and applies requests such as START, PAUSE, RESUME, HOLD, STOP and RESET,
 * and publishes each accepted one. Holds are tracked by id: sendRequest adds one and moves to
 * HOLD, or LOADING before start, while scheduleRequest removes one and resumes or initializes once
 * none remain. Most work is posted to the main or io scheduler, so observers see changes after the
 * caller returns.
 */
package app.conductor

import logging.AppLogger
import app.music.TimeEvent
import app.nav.NavigationHolder
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.model.repository.StackDebouncer
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference

/**
 * Implementation of [Conductor]
 */
class ConductorImpl(
    private val gameLoop: GameLoop,
    private val schedulerProvider: SchedulerProvider,
    private val stackDebouncer: StackDebouncer
) : Conductor {

    private val tag = "ConductorImpl"

    /**
     * Holds the frame-time subscription. STOP clears it so frames stop advancing time, and
     * clearing rather than disposing leaves the container usable for later subscriptions.
     */
    private var subscriptions = CompositeDisposable()

    /**
     * Exposed through the observe methods. Because these are BehaviorSubjects, each new observer
     * first receives the latest value.
     */
    private var stateSubject = BehaviorSubject.create<PlaybackState>()
    private var tickSubject = BehaviorSubject.create<TimeEvent>()
    private var timeEventSubject = BehaviorSubject.create<TimeEvent>()
    private val holdsSubject = BehaviorSubject.create<List<HoldReason>>()

    /**
     * Volatile because these flags are written inside canRequestState and read from frame and
     * scheduler callbacks on other threads.
     */
    @Volatile
    private var paused = false
    @Volatile
    private var started = false
    @Volatile
    private var onHold = false
    /**
     * Active holds keyed by HoldReason id, so adding the same id twice keeps a single entry.
     */
    private val holdReasons = ConcurrentHashMap<String, HoldReason>()

    /**
     * Null until applyTiming supplies a TimeEvent, and until then frames neither advance nor emit
     * anything.
     */
    private var currentTimeEvent = AtomicReference<TimeEvent>()
    private var lastTimeEvent = AtomicReference<TimeEvent>()

    /**
     * Starts as LOADING, so the first LOADING request is rejected as a repeat of the current
     * state.
     */
    private var currentState: PlaybackState = PlaybackState.LOADING

    init {
        release()
    }

    private var lastFrameTime = 0.0
    private fun subscribeToGameLoop() {
        gameLoop.frameTimes()
            .observeOn(schedulerProvider.mainThread())
            .subscribe {
                // Frame times are in milliseconds. Frames at 1000 and 1016 give 0.016 s and
                // advance time, while a 50 ms gap gives 0.05 s and is skipped without catching up.
                val deltaSeconds = (it - lastFrameTime) * 0.001
                // Only advance while not paused and when the gap since the last frame is at most 20 ms.
                if (!paused && deltaSeconds <= 0.02) {
                    updateTimeEvent(deltaSeconds)
                }
                // Updated even for skipped frames, so the frame after a stall measures from the
                // stall and not from before it.
                lastFrameTime = it
            }.addTo(subscriptions)
    }

    /**
     * True if any hold other than the feedback hold is active.
     */
    private fun hasOtherHolds(): Boolean {
        return holdReasons.filterNot { it.key == HoldReason.providingFeedback.id }
            .isNotEmpty()
    }

    /**
     * True only when the map holds exactly the feedback id. Feedback plus any other hold returns
     * false.
     */
    private fun isOnlyFeedbackHold(): Boolean {
        return holdReasons.size == 1 && holdReasons.containsKey(HoldReason.providingFeedback.id)
    }

    /**
     * While on hold the time stays frozen, and a null result from plusSeconds also keeps the
     * previous event.
     */
    private fun updateTimeEvent(seconds: Double) {
        if (!onHold) {
            currentTimeEvent.get()?.let {
                it.plusSeconds(seconds)?.let { next ->
                    currentTimeEvent.set(next)
                }
            }
        }

        // Emitted on every accepted frame, including while on hold, so score observers keep
        // ticking on the frozen time.
        currentTimeEvent.get()?.let {
            tickSubject.onNext(it)
        }
    }

    override fun observeState(): Observable<PlaybackState> = stateSubject

    override fun observeTiming(): Observable<TimeEvent> = timeEventSubject

    override fun observeRequests(): Observable<List<HoldReason>> = holdsSubject

    override fun observeScores(): Observable<TimeEvent> = tickSubject

    override fun applyTiming(timeEvent: TimeEvent) {
        // Both references are set at once so the next frame advances from the applied time. The
        // timing emission itself is posted to the main thread.
        lastTimeEvent.set(timeEvent)
        currentTimeEvent.set(timeEvent)
        schedulerProvider.mainThread().scheduleDirect {
            timeEventSubject.onNext(timeEvent)
        }
    }

    /**
     * Returns true only when a request is applied, RESET included. Repeats of the current state
     * are rejected except for HOLD. Follow-up requests are posted to schedulers and re-enter this
     * lock later.
     */
    @Synchronized override fun canRequestState(stateRequested: PlaybackState): Boolean {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb(tag + ": rowan all requestStateChange(), stateRequested $stateRequested vs current state $currentState")
        if (stateRequested != PlaybackState.HOLD && stateRequested == currentState) {
            return false
        }

        when (stateRequested) {
            PlaybackState.START -> {
                paused = false
                onHold = false
                started = true
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: Conductor Start")
            }
            PlaybackState.PAUSE -> {
                // paused is set before the started check, so a PAUSE before START returns false
                // but still blocks the delayed START that initialize scheduled.
                paused = true
                if (started) {
                    gameLoop.pause()
                    NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: Conductor Pause")
                    stackDebouncer.resetDebounce()
                } else {
                    return false
                }
            }
            PlaybackState.RESUME -> {
                if (isOnlyFeedbackHold()) {
                    AppLogger.log("$tag: Resume is On hold for feedback only")
                    resetHolds()
                } else if (hasOtherHolds()) {
                    AppLogger.log("$tag: Resume is On hold for other")
                    schedulerProvider.io().scheduleDirect {
                        stateSubject.onNext(PlaybackState.RESUME)
                    }
                    schedulerProvider.io().scheduleDirect({
                        canRequestState(PlaybackState.HOLD)
                    }, 50, TimeUnit.MILLISECONDS)
                    return false
                }
                // Before START, a resume calls initialize and leaves the state change to the
                // delayed START.
                if (!started) {
                    NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: Conductor Resume: Not Fully Started, restarting")
                    paused = false
                    initialize()
                    return false
                }
                if (paused) {
                    gameLoop.reset()
                    NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: Conductor Resumed")
                    paused = false
                }
            }
            // onHold freezes time in updateTimeEvent, and it is cleared only by START or
            // resetHolds.
            PlaybackState.HOLD -> {
                onHold = true
            }
            PlaybackState.STOP -> {
                if (started) {
                    NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: Conductor Stopped")

                    paused = true
                    gameLoop.stop()

                    // Clearing drops the frame subscription. With started false, later PAUSE and
                    // STOP requests are rejected until START.
                    subscriptions.clear()
                    started = false

                    resetHolds()
                } else {
                    return false
                }
            }
            PlaybackState.RESET -> {
                // RESET is published, holds are cleared, and RESUME follows 100 ms later.
                // currentState is left as it was, so RESET is never rejected as a repeat.
                schedulerProvider.mainThread().scheduleDirect {
                    stateSubject.onNext(stateRequested)
                }
                resetHolds()
                schedulerProvider.mainThread().scheduleDirect({
                    canRequestState(PlaybackState.RESUME)
                }, 100, TimeUnit.MILLISECONDS)
                return true
            }
            PlaybackState.LOADING -> {
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: Conductor Loading")
            }
            else -> {
                // No op
            }
        }

        // Reached by START, accepted PAUSE, RESUME, HOLD, STOP, LOADING and any other value. The
        // new state is published on the io scheduler.
        currentState = stateRequested
        schedulerProvider.io().scheduleDirect {
            stateSubject.onNext(stateRequested)
        }
        return true
    }

    /**
     * Removes a hold. Only the removal that empties the map acts. With loading and feedback holds,
     * removing loading leaves one hold and nothing happens, not even an update to observeRequests.
     * Removing the last hold clears the holds and resumes, or initializes if the conductor has not
     * started.
     */
    @Synchronized override fun scheduleRequest(hold: HoldReason) {
        schedulerProvider.mainThread().scheduleDirect {
            val originalCount = holdReasons.values.size
            holdReasons.remove(hold.id)
            if (holdReasons.values.isEmpty()) {
                val newCount = holdReasons.values.size
                if (newCount != originalCount) {
                    resetHolds()
                    NavigationHolder.sharedNavigator?.leaveBreadcrumb(
                        "$tag: Hold removed: ${hold.id}, current num of holds: ${holdReasons.size}, originalcount $originalCount"
                    )
                    if (started) {
                        canRequestState(PlaybackState.RESUME)
                    } else {
                        initialize()
                    }
                }
            }
        }
    }

    /**
     * Clears every hold at once, not just one, and publishes an empty list.
     */
    private fun resetHolds() {
        AppLogger.log("resetHolds")
        onHold = false
        holdReasons.clear()
        schedulerProvider.io().scheduleDirect {
            holdsSubject.onNext(emptyList())
        }
    }

    /**
     * Starts debouncing, then 1500 ms later resets the loop and requests START, unless paused was
     * set in the meantime.
     */
    override fun initialize() {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$tag: startArrangement()")
        stackDebouncer.startDebounce()
        schedulerProvider.mainThread().scheduleDirect({
            if (!paused) {
                gameLoop.reset()
                canRequestState(PlaybackState.START)
            }
        }, 1500, TimeUnit.MILLISECONDS)
    }

    override fun release() {
        paused = false
        gameLoop.start()
        subscribeToGameLoop()
    }

    /**
     * Adds a hold on the main thread. Only a new id changes the count and triggers HOLD, or
     * LOADING before start, along with a breadcrumb and the updated list. Re-sending an existing
     * id replaces the entry silently.
     */
    @Synchronized override fun sendRequest(hold: HoldReason) {
        schedulerProvider.mainThread().scheduleDirect {
            val originalCount = holdReasons.values.size
            holdReasons[hold.id] = hold
            if (holdReasons.values.isNotEmpty()) {
                val newCount = holdReasons.values.size
                if (newCount != originalCount) {
                    if (started) {
                        canRequestState(PlaybackState.HOLD)
                    } else {
                        canRequestState(PlaybackState.LOADING)
                    }
                    NavigationHolder.sharedNavigator?.leaveBreadcrumb(
                        "$tag: Hold applied: ${hold.id}, current num of holds: ${holdReasons.size}"
                    )
                    holdsSubject.onNext(holdReasons.values.toList())
                }
            }
        }
    }

    companion object
}
