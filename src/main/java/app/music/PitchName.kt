/*
 * Names the twelve semitones of an octave with display strings and positions 0 to 11, which Pitch
 * uses to build semitone indices.
 */
package app.music

enum class PitchName(val noteString: String, val pitchIndex: Int) {
    C("C", 0),
    C_SHARP("C#", 1),
    D("D", 2),
    D_SHARP("D#", 3),
    E("E", 4),
    F("F", 5),
    F_SHARP("F#", 6),
    G("G", 7),
    G_SHARP("G#", 8),
    A("A", 9),
    A_SHARP("A#", 10),
    B("B", 11),
    ;

    companion object PitchNameLookup {
        private val BY_NAME: Map<String, PitchName> =
            values().associateBy { it.noteString }

        private val BY_INDEX: Map<Int, PitchName> =
            values().associateBy { it.pitchIndex }

        fun fromIndex(pitchIndex: Int): PitchName? {
            // Any semitone index maps to its name, so 50 gives D. A negative index keeps a
            // negative remainder and gives null.
            return BY_INDEX[pitchIndex % 12]
        }
    }
}
