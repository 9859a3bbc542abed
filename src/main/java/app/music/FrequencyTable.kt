package app.music

import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Equal-tempered frequencies (A4 = 440 Hz) by semitone index, where index = octave * 12 + pitch
 * index and C0 is 0, from C0 to B8.
 */
class FrequencyTable {
    fun frequencies(): IntArray = TABLE

    /**
     * The index of the nearest semitone, kept within the table.
     */
    fun semitoneIndex(frequency: Int): Int =
        (A4_INDEX + 12 * ln(frequency / 440.0) / ln(2.0)).roundToInt().coerceIn(0, TABLE.size - 1)

    companion object {
        private const val A4_INDEX = 57
        private val TABLE = IntArray(108) { (440.0 * 2.0.pow((it - A4_INDEX) / 12.0)).roundToInt() }
    }
}
