/*
 * Converts note durations to counts of sixty-fourth notes. Fixed values halve from WHOLE down to
 * SIXTYFOURTH, while BEAT, _2XBEAT and MEASURE depend on the time signature.
 */
package app.music

enum class NoteValue {
    WHOLE,
    HALF,
    QUARTER,
    EIGHTH,
    SIXTEENTH,
    THIRTYSECOND,
    SIXTYFOURTH,
    BEAT,
    _2XBEAT,
    MEASURE,
    ;

    fun toSixtyFourths(timeSignature: TimeSignature): Int {
        return when (this) {
            WHOLE -> 64
            HALF -> 32
            QUARTER -> 16
            EIGHTH -> 8
            SIXTEENTH -> 4
            THIRTYSECOND -> 2
            SIXTYFOURTH -> 1
            BEAT -> timeSignature.sixtyFourthsPerBeat
            // This is half the beat's sixty-fourths, for example 8 in 4/4.
            _2XBEAT -> timeSignature.sixtyFourthsPerBeat / 2
            MEASURE -> timeSignature.sixtyFourthsPerMeasure
        }
    }
}
