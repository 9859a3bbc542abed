package app.music

sealed class UserNoteState(val userNote: UserNote) {
    class Annotated(userNote: UserNote) : UserNoteState(userNote)
    class Marked(userNote: UserNote) : UserNoteState(userNote)
    class Flagged(userNote: UserNote) : UserNoteState(userNote)
}
