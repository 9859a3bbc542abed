package app.music

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * Emits graded results whenever a note has finished the grading process
 */
class GradedNoteEmitter {
    private val subject = BehaviorSubject.create<UserNoteState>()

    fun getGradedNotes(): Observable<UserNoteState> {
        return subject as Observable<UserNoteState>
    }

    /**
     * Emits exactly one graded state per call.
     */
    fun gradeUserNote(userNote: UserNoteTracker, timeEvent: TimeEvent) {
        // Midpoint of the note in beats: index 32, length 16 and 16 per beat give (32 + 8) / 16 =
        // 2.5.
        val expectedBeat = (userNote.event.index + userNote.event.length * 0.5) /
                timeEvent.timeSignature.sixtyFourthsPerBeat
        // Matched when any recorded reading has exactly the expected pitch.
        val frequencyEvent = userNote.frequencyEvents.find { it.pitch == userNote.pitch }

        val state = if (frequencyEvent != null) {
            UserNoteState.Marked(userNote)
        } else {
            UserNoteState.Annotated(userNote)
        }

        // flag note as missed if it was not played when expected
        subject.onNext(if (frequencyEvent == null && timeEvent.beatInRun > expectedBeat) {
            UserNoteState.Flagged(userNote)
        } else {
            state
        })
    }
}
