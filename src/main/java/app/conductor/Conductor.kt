/*
 * Defines the playback coordinator: initialize and release, PlaybackState and TimeEvent streams,
 * and HoldReason requests that can be sent, scheduled and observed as lists.
 */
package app.conductor

import io.reactivex.Observable
import app.music.TimeEvent

interface Conductor {
    fun initialize()
    fun applyTiming(timing: TimeEvent)
    fun observeState(): Observable<PlaybackState>
    fun canRequestState(stateRequested: PlaybackState): Boolean
    fun observeTiming(): Observable<TimeEvent>
    fun scheduleRequest(request: HoldReason)
    fun release()
    fun sendRequest(request: HoldReason)
    fun observeRequests(): Observable<List<HoldReason>>
    fun observeScores(): Observable<TimeEvent>
}
