/*
 * Sealed set of three note states, each wrapping the UserNoteTracker it refers to.
 */
package app.music

sealed class UserNoteState(val userNote: UserNoteTracker) {
    class Annotated(userNote: UserNoteTracker) : UserNoteState(userNote)
    class Marked(userNote: UserNoteTracker) : UserNoteState(userNote)
    class Flagged(userNote: UserNoteTracker) : UserNoteState(userNote)
}
