package com.quaritor.learn.violin.music.components

import app.conductor.Conductor
import m9.a_2
import app.music.TempoEvent
import scheduling.SchedulerProvider

/**
 * This class provides a metronome component
 */
class MetronomeComponent(
    schedulerProvider: SchedulerProvider,
    conductor: Conductor) : ArrangementComponent(schedulerProvider, conductor) {

    override val TAG: String
        get() = "MetronomeVisual"

    val beatSubject: a_2<Unit> = a_2.P<Unit>()

    /**
     * Respond to the beat
     *
     * @param beat The beat value from the metronome
     */
    override fun onBeat(beat: TempoEvent) {
        // Base beat handling runs before the tick is posted. The tick carries only Unit, so
        // listeners learn that a beat happened, not which one.
        super.onBeat(beat)
        schedulerProvider.ui().c {
            beatSubject.onNext(Unit)
        }
    }
}
