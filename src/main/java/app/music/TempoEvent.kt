/*
 * Describes one tick of a repeating sequence measured in sixty-fourth notes, deriving position,
 * beat, measure and run from a cumulative index. For example, in 4/4 with length 128, cumulative
 * 140 gives index 12, beat 0, measure 0 and run 2.
 */
package app.music

class TempoEvent(
    private val timeSignature: TimeSignature,
    private val interval: NoteValue,
    val bpm: Double,
    private val _64thsCumulativeIndex: Int,
    private val _64thsSequenceLength: Int
) {
    val _64thsIndex: Int
        get() = _64thsCumulativeIndex % _64thsSequenceLength
    fun get64thsIndex(): Int = _64thsIndex
    val beatIndex: Int
        get() = _64thsIndex / timeSignature.sixtyFourthsPerBeat
    val measureIndex: Int
        get() = beatIndex / timeSignature.upper
    /**
     * Runs count from 1, so the first pass through the sequence is run 1.
     */
    val runIndex: Int
        get() = (_64thsCumulativeIndex / _64thsSequenceLength) + 1
    val isEndOfSequence: Boolean
        get() = (runIndex > 1 && _64thsIndex == 0)
    fun isWholeBeat(): Boolean {
        // This tests the cumulative index, which agrees with the in-run index only when the
        // sequence length is a whole number of beats.
        return _64thsCumulativeIndex % timeSignature.sixtyFourthsPerBeat == 0
    }

    override fun toString(): String {
        return "TempoEvent: _64thsIndex: $_64thsIndex, beatIndex: $beatIndex, isWholeBeat: ${isWholeBeat()}, isEndOfSequence: $isEndOfSequence, for run: $runIndex, in measure $measureIndex"
    }
}
