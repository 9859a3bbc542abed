package com.quaritor.learn.violin.music.components

import app.conductor.Conductor
import app.conductor.PlaybackState
import app.music.Arrangement
import app.music.NoteValue
import app.music.TempoEvent
import app.music.TimeEvent
import schedulers.SchedulerProvider
import app.util.Offset
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/*
* Defining a component:
*   1. onPrime is called when the timing information of the arrangement is primed.
*   2. onTime is called for every time event, shifted by the time offset.
*   3. tempoInterval() lets you control the interval at which beats are emitted.
*   4. onArrangement gives you the arrangement.
*/

abstract class ArrangementComponent(val schedulerProvider: SchedulerProvider,
                                    protected val conductor: Conductor) {

    interface ComponentFactory {
        fun <T : ArrangementComponent?> create(modelClass: Class<T>): T
    }

    open val TAG = "ArrangementComponent"
    protected var baseArrangement: Arrangement? = null

    private var _64thsArrangementLength = 0

    /** Used to calculate when a beat occurs.  */
    private var _64thsInterval = 0
    private var _64thsCumulativeIndex = 0

    private var tempoDisposable: Disposable? = null
    @Volatile protected var isPaused = true
    val compositeDisposable = CompositeDisposable()

    /** Extrapolation applied to incoming time events. Expressed in seconds.  */
    private val timeEventExtrapolation = Offset(0.0)

    /** Offset of the beat in seconds.  */
    private val beatOffset = Offset(0.0)

    /** Maintains a reference to the latest time event.  */
    @Volatile private var latestTimeEvent: TimeEvent? = null

    init {
        subscribeToTimeEvents()
        subscribeToPrimedTimeEvents()
        subscribeToArrangementState()
    }

    /**
     * Creates a tempo event from a time event, using the current 64ths index and arrangement length.
     */
    private fun createTempoEventFromTime(timeEvent: TimeEvent): TempoEvent {
        return TempoEvent(timeEvent.timeSignature, tempoInterval(),
                timeEvent.bpm, _64thsCumulativeIndex, _64thsArrangementLength)
    }

    protected fun addDisposable(disposable: Disposable): Boolean {
        return compositeDisposable.add(disposable)
    }

    open fun onStart() {}
    open fun onStop() {}
    open fun onReset() {}


    /**
     * Triggered when the next beat should occur
     * @param index Alignment with 64th length index
     */
    private fun onBeat(index: Int) {
        // A beat already queued when pause() ran can still get here, so it is dropped until
        // playback restarts.
        if (isPaused) {
            return
        }

        val timeEvent = latestTimeEvent

        // Only the exact next index is accepted. If START and RESUME each scheduled a callback for
        // the same index, the first advances the index and the second no longer matches. A
        // callback queued before re-priming is dropped the same way.
        if (timeEvent == null || index != _64thsCumulativeIndex + _64thsInterval) {
            return
        }

        _64thsCumulativeIndex = index
        // Negative indices still advance the count and reschedule, but no beat event is emitted
        // for them.
        if (index >= 0) {
            val tempoEvent = createTempoEventFromTime(timeEvent)
            onBeat(tempoEvent)
        }
        // Each accepted beat schedules the next one, so the chain runs only while the previous
        // callback keeps passing the checks above.
        scheduleTime(timeEvent)
    }

    /** Override to do something when an event occurs.  */
    open fun onTime(time: TimeEvent) {}

    /**
     * Triggered on every beat at the tempo interval.
     */
    open fun onBeat(beat: TempoEvent) {}

    open fun onPrime() {}
    open fun onPause(hold: Boolean = false) {}
    open fun onResume() {}
    open fun onArrangement(arrangement: Arrangement) {}

    open fun beatOffsetSeconds(): Double {
        return beatOffset.get()
    }

    /**
     * Offset in seconds by which incoming time events are extrapolated.
     */
    open fun onTimeOffsetSeconds(): Double {
        return timeEventExtrapolation.get()
    }

    /**
     * This lets you control the firing of beat events.  You can leave it as is (default).
     */
    open fun tempoInterval(): NoteValue {
        return NoteValue.BEAT
    }

    /**
     * Resubscribes the component to the conductor's streams.
     */
    fun jumpStart() {
        subscribeToTimeEvents()
        subscribeToPrimedTimeEvents()
        subscribeToArrangementState()
    }

    /**
     * Primes the time keeping information.  Computes intervals from time signature.
     */
    private fun primeTimeKeeping(timeEvent: TimeEvent) {
        // Called on every timing event, so the index and interval are reset to the conductor's
        // values each time.
        _64thsArrangementLength = timeEvent._64thsLength
        _64thsInterval = tempoInterval().toSixtyFourths(timeEvent.timeSignature)
        _64thsCumulativeIndex = timeEvent.cumulative64thsIndex
    }

    /**
     * Example: the index is 32 and the interval is 16, with TICKS_PER_BEAT_SIXTYFOURTHS also 16.
     * The target is 48, which is 3 beats. With the playhead at 2.5 beats, the delta is 0.5 beats.
     * At 120 bpm a beat is 0.5 s, so that is 0.25 s. A 0.05 s beat offset gives 300 ms.
     */
    open fun scheduleTime(timeEvent: TimeEvent) {
        // The next scheduled index is given by the active interval
        val nextIndex = _64thsCumulativeIndex + _64thsInterval
        // The position of the next index target in beats
        val beatDeltaUntilNextIndex = nextIndex.toDouble() / timeEvent.timeSignature.TICKS_PER_BEAT_SIXTYFOURTHS
        // The position of the playhead in beats at the time the time event was given
        val playheadPositionWhenTimeEventOccurred = timeEvent.cumulativeBeats
        // The delta is now the difference between the next index target and the playhead position when the time event occurred.
        val beatDelta = (beatDeltaUntilNextIndex - playheadPositionWhenTimeEventOccurred)
        // The seconds per beat value of the time event.
        val timeEventBpm = timeEvent.bpm
        // A bpm of 0 makes this infinite.
        val secondsPerBeat = 60.0 / timeEventBpm
        // The amount of seconds needed to reach the next position in the timeline by the time event.
        var secondsUntilNextIndex: Double = (beatDelta * secondsPerBeat)
        // The final amount of time we need to wait is the time delta plus the offset.
        val proximityOffset = beatOffsetSeconds()
        val finalTimeDelta = secondsUntilNextIndex + proximityOffset

        // When the next interval should fire, in milliseconds.
        val futureEventSchedule = finalTimeDelta * 1000

        // We can schedule on the next beat if it isn't paused.
        if (isPaused) {
            return
        }

        // When the next beat occurs
        tempoDisposable = schedulerProvider.computation().scheduleDirect({
            onBeat(nextIndex)
        }, futureEventSchedule.toLong(), TimeUnit.MILLISECONDS)
    }

    fun setArrangement(arrangement: Arrangement) {
        baseArrangement = arrangement
        onArrangement(arrangement)
    }

    fun stop() {
        onStop()
        // Subscriptions and the pending beat stay live for 200 ms after onStop(), so callbacks may
        // still arrive in that window.
        schedulerProvider.computation().scheduleDirect({
            compositeDisposable.dispose()
            if (tempoDisposable != null) {
                tempoDisposable!!.dispose()
            }
        }, 200, TimeUnit.MILLISECONDS)
    }

    private fun pause(hold: Boolean = false) {
        isPaused = true
        if (tempoDisposable != null) {
            tempoDisposable!!.dispose()
        }
        onPause(hold)
    }

    private fun subscribeToArrangementState() {
        val disposable: Disposable = conductor.observeState()
                .subscribe { playbackState: PlaybackState ->
                    when (playbackState) {
                        PlaybackState.START -> {
                            isPaused = false
                            onStart()
                            val timeEvent = latestTimeEvent
                            if (timeEvent != null) scheduleTime(timeEvent)
                        }
                        PlaybackState.PAUSE -> pause()
                        PlaybackState.HOLD -> pause(true)
                        PlaybackState.RESUME -> {
                            // A RESUME while not paused is ignored, so the same beat is not
                            // scheduled twice.
                            if (isPaused) {
                                isPaused = false
                                val timeEvent = latestTimeEvent
                                if (timeEvent != null) scheduleTime(timeEvent)
                                onResume()
                            }
                        }
                        PlaybackState.STOP -> {
                            isPaused = true
                            stop()
                        }
                        PlaybackState.RESET -> onReset()
                        else -> { }
                    }
                }
        addDisposable(disposable)
    }

    private fun subscribeToPrimedTimeEvents() {
        val disposable: Disposable = conductor.observeTiming()
                .subscribe { timeEvent: TimeEvent ->
                    latestTimeEvent = timeEvent
                    if (baseArrangement != null) {
                        // Keeps the arrangement's tempo in step with the conductor before
                        // subclasses are told via onPrime().
                        baseArrangement!!.bpm = timeEvent.bpm
                    }
                    primeTimeKeeping(timeEvent)
                    onPrime()
                }
        addDisposable(disposable)
    }

    /**
     * Subscribes to the time events emitted by the conductor.
     */
    private fun subscribeToTimeEvents() {
        val disposable: Disposable = conductor.observeScores()
                .subscribe { ev ->
                    val fixedEvent = ev.withOffset(timeEventExtrapolation.get())
                    onTime(fixedEvent)
                    latestTimeEvent = fixedEvent
                }
        addDisposable(disposable)
    }

    fun setBeatOffsetSeconds(seconds: Float) {
        beatOffset.set(seconds)
    }

    fun setOnTimeOffsetSeconds(seconds: Float) {
        timeEventExtrapolation.set(seconds)
    }
}
