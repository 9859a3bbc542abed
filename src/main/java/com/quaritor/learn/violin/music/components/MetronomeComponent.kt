package com.quaritor.learn.violin.music.components

import app.conductor.Conductor
import io.reactivex.subjects.BehaviorSubject
import app.music.TempoEvent
import schedulers.SchedulerProvider

/**
 * This class provides a metronome component
 */
class MetronomeComponent(
    schedulerProvider: SchedulerProvider,
    conductor: Conductor) : ArrangementComponent(schedulerProvider, conductor) {

    override val TAG: String
        get() = "MetronomeVisual"

    val beatSubject: BehaviorSubject<Unit> = BehaviorSubject.create<Unit>()

    /**
     * Respond to the beat
     *
     * @param beat The beat value from the metronome
     */
    override fun onBeat(beat: TempoEvent) {
        // Base beat handling runs before the tick is posted. The tick carries only Unit, so
        // listeners learn that a beat happened, not which one.
        super.onBeat(beat)
        schedulerProvider.mainThread().scheduleDirect {
            beatSubject.onNext(Unit)
        }
    }
}
