/*
 * Turns countdown markers in the current arrangement into a stream of countdown signals. On each
 * beat it looks up the arrangement events at the beat's sixty-fourth index and keeps only the
 * countdown events. It then pushes each event's countdown type to countdownSubject, and a reset
 * pushes Reset. Because the subject is a BehaviorSubject, a late subscriber first receives the
 * most recent signal.
 */
package com.quaritor.learn.violin.music.components

import app.music.ArrangementEvent
import app.music.ArrangementType as ArrangementEventType
import app.music.CountdownType as CountdownSignal
import app.music.NoteValue
import app.music.TempoEvent
import app.conductor.Conductor
import io.reactivex.subjects.BehaviorSubject
import schedulers.SchedulerProvider

class CountdownComponent(schedulerProvider: SchedulerProvider, conductor: Conductor): ArrangementComponent(schedulerProvider, conductor) {

    val countdownSubject: BehaviorSubject<CountdownSignal> = BehaviorSubject.create()

    override fun onBeat(beat: TempoEvent) {
        super.onBeat(beat)
        // Without an arrangement loaded, a beat emits nothing.
        baseArrangement?.let {
            it.getNotesAt(beat.get64thsIndex())
                .filter {
                    arrangementEvent: ArrangementEvent ->
                    arrangementEvent.type is ArrangementEventType.CountdownArrangement
                }.forEach {
                    event ->
                    val countdownArrangement = event.type as ArrangementEventType.CountdownArrangement
                    countdownSubject.onNext(countdownArrangement.countdownType)
                }
        }
    }

    override fun onReset() {
        super.onReset()

        countdownSubject.onNext(CountdownSignal.Reset)
    }

    override val TAG: String
        get() = "CountdownComponent"

    /**
     * Uses the same sixty-fourth-note resolution as the get64thsIndex lookup in onBeat.
     */
    override fun tempoInterval(): NoteValue {
        return NoteValue.SIXTYFOURTH
    }

    override fun beatOffsetSeconds(): Double {
        return -0.3
    }
}
