/*
 * Each time event publishes the arrangement events found at the current 64th-note index of the
 * base arrangement, and getArrangementEvents exposes that stream.
 */
package com.quaritor.learn.violin.music.components

import app.music.ArrangementEvent
import app.music.TimeEvent
import app.conductor.Conductor
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import schedulers.SchedulerProvider

class ActiveArrangementEvents(schedulerProvider: SchedulerProvider, conductor: Conductor) : ArrangementComponent(schedulerProvider, conductor) {
    override val TAG: String
        get() = "ActiveArrangementEvents"

    /**
     * BehaviorSubject, so a new subscriber first gets the latest list; nothing is emitted while
     * baseArrangement is null.
     */
    private val arrangementEvents = BehaviorSubject.create<List<ArrangementEvent>>()

    override fun onTime(time: TimeEvent) {
        super.onTime(time)

        baseArrangement?.let {
            arrangementEvents.onNext(
                    it.getNotesAt(time.get64thsIndexInRun())
            )
        }
    }

    fun getArrangementEvents(): Observable<List<ArrangementEvent>> = arrangementEvents
}
