/*
 * Decides on each beat whether the metronome should tick, and publishes each tick as a Unit on
 * tickSubject. It scans the beat's arrangement events for start, rest and measure markers.
 * suppressTicks and resumeTicks toggle a shared flag that silences only the rest-driven ticks.
 */
package com.quaritor.learn.violin.music.components

import android.content.Context
import app.music.ArrangementType as ArrangementEventType
import app.music.TempoEvent
import app.conductor.Conductor
import io.reactivex.subjects.BehaviorSubject
import schedulers.SchedulerProvider
import java.util.concurrent.atomic.AtomicBoolean

class MetronomeAudioComponent(private var context: Context,
                              schedulerProvider: SchedulerProvider,
                              conductor: Conductor): ArrangementComponent(schedulerProvider, conductor)
{
    /**
     * Atomic so that the suppress and resume calls can flip the flag from another thread while
     * beats read it.
     */
    private var ticksSuppressed = AtomicBoolean(false)
    val tickSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    override fun onBeat(beat: TempoEvent) {
        super.onBeat(beat)
        baseArrangement?.let {
            val notes = it.getNotesAt(beat.get64thsIndex())
            val containsStart = notes.any { arr -> arr.type is ArrangementEventType.StartArrangement }
            val containsRest = notes.any { arr -> arr.type is ArrangementEventType.RestArrangement }
            val containsMeasure = notes.any { arr -> arr.type is ArrangementEventType.MeasureArrangement }
            // A start marker ticks only when no measure marker shares the slot, so start plus
            // measure gives no tick from that branch. A rest ticks unless ticks are suppressed. A
            // start without a measure still ticks while suppressed.
            if((containsStart && !containsMeasure) || (containsRest && !ticksSuppressed.get())) {
                schedulerProvider.single().scheduleDirect {
                    tickSubject.onNext(Unit)
                }
            }
        }
    }

    override val TAG: String
        get() = "MetronomeAudio"

    fun resumeTicks() {
        ticksSuppressed.set(false)
    }

    fun suppressTicks() {
        ticksSuppressed.set(true)
    }
}
