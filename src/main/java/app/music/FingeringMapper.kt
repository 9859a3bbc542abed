/*
 * Maps a heard frequency in Hz to a violin fingering using three parallel tables that share an
 * index: a nominal frequency, a hand position and a string number. toFingering snaps to the
 * nearest table frequency and interpolates a cents offset toward the next half position.
 * toFingeringWithOpen takes the first entry within 2 Hz and returns its table cents unchanged, or
 * an open-string fingering when asked.
 */
package app.music

import kotlin.math.abs

class FingeringMapper {

    /**
     * Keys are Floats, so a lookup hits only when the position equals a key exactly; the half
     * steps used in positions do.
     */
    private val centsByPosition = mapOf(
        0.5f to 18,
        1.0f to 36,
        1.5f to 52,
        2.0f to 67,
        2.5f to 79,
        3.0f to 95,
        3.5f to 110,
    )

    /**
     * Entry i here, in positions and in strings describes the same note; each table has 49
     * entries. Some frequencies appear twice with different positions or strings.
     */
    private val frequencies = arrayOf(
        196, 207, 207, 220, 233, 233, 246, 261,
        246, 261, 277, 277, 293, 311, 311, 329,
        349, 329, 349, 369, 369, 392, 415, 415,
        440, 466, 466, 493, 523, 493, 523, 554,
        554, 587, 622, 622, 659, 698, 659, 698,
        739, 739, 783, 830, 830, 880, 932, 932, 987
    )
    private val positions = arrayOf(
        0.0f, 0.5f, 0.5f, 1.0f, 1.5f, 1.5f, 2.0f, 2.5f,
        2.0f, 2.5f, 3.0f, 3.0f, 0.0f, 0.5f, 0.5f, 1.0f,
        1.5f, 1.0f, 1.5f, 2.0f, 2.0f, 2.5f, 3.0f, 3.0f,
        0.0f, 0.5f, 0.5f, 1.0f, 1.5f, 1.0f, 1.5f, 2.0f,
        2.0f, 2.5f, 3.0f, 3.0f, 0.0f, 0.5f, 3.5f, 0.5f,
        1.0f, 1.0f, 1.5f, 2.0f, 2.0f, 2.5f, 3.0f, 3.0f, 3.5f,
    )
    private val strings = arrayOf(
        4, 4, 4, 4, 4, 4, 4, 4,
        4, 4, 4, 4, 3, 3, 3, 3,
        3, 3, 3, 3, 3, 3, 3, 3,
        2, 2, 2, 2, 2, 2, 2, 2,
        2, 2, 2, 2, 1, 1, 2, 1,
        1, 1, 1, 1, 1, 1, 1, 1,
        1,
    )

    fun toFingering(frequency: Int): Fingering {
        // Out of range returns the empty fingering with string 0.
        if (frequency !in 121..1199) return Fingering()
        var index = 0
        var delta = abs(frequencies[index] - frequency)
        // Strict < keeps the earliest of equally close entries. So 659, listed at index 36 (string
        // 1, position 0.0) and index 38 (string 2, position 3.5), resolves to index 36.
        for (i in frequencies.indices) {
            val otherDelta = abs(frequencies[i] - frequency)
            if (otherDelta < delta) {
                index = i
                delta = otherDelta
            }
        }
        val curFreq = frequencies[index].toFloat()
        val curPos = positions[index]
        val curCents = centsByPosition[curPos]?.toFloat() ?: 0f
        val curStr = strings[index]
        if (curPos < 0 || curPos > 3.51f) return Fingering()
        // Position 0 has no cents entry, so it reads as 0 here. Position 3.5 has no next entry,
        // so the next cents read as the current cents.
        val nextCents = centsByPosition[curPos + 0.5f]?.toFloat() ?: curCents
        val alpha = curFreq * 1.0594623f - curFreq // * 1.0594623 yields frequency of next finger position
        val delF = (frequency - curFreq) / alpha    // alpha will always != 0, since 1.0594623-1 != 0
        val deltaCents = delF * (nextCents - curCents)
        // Example: for 450 Hz the nearest entry is 440 (string 2, position 0.0). That gives
        // curCents 0 and nextCents 18. alpha ≈ 26.16 and delF ≈ 0.382, so deltaCents ≈ 6.9, which
        // truncates to 6, giving Fingering(6, 2, 0.0). Below the entry frequency, delF is negative
        // and the cents drop.
        return Fingering((deltaCents + curCents).toInt(), curStr, curPos)
    }

    fun toFingeringWithOpen(frequency: Int, openString: Boolean = false): Fingering {
        // This accepted range is narrower than toFingering's.
        if (frequency !in 196..987) return Fingering(0,0, 0f)
        if (openString) return openStringFingering(frequency)
        // The first entry less than 3 Hz away wins, with no interpolation: 441 matches 440 at
        // index 24 and gives Fingering(0, 2, 0.0).
        for (i in frequencies.indices) {
            if (Math.abs(frequencies[i] - frequency) < 3) {
                // Position 0.0 has no cents entry, so it reads as 0.
                val cents = centsByPosition[positions[i]] ?: 0
                return Fingering(cents, strings[i], positions[i])
            }
        }
        return Fingering(0,0, 0f)
    }

    /**
     * Uses the same tolerance of less than 3 Hz; any other frequency gives the empty fingering.
     */
    private fun openStringFingering(frequency: Int) : Fingering {
        return when {
            Math.abs(196 - frequency) < 3 -> Fingering(0,4,0f)
            Math.abs(294 - frequency) < 3 -> Fingering(0,3,0f)
            Math.abs(440 - frequency) < 3 -> Fingering(0,2,0f)
            Math.abs(659 - frequency) < 3 -> Fingering(0,1,0f)
            else -> Fingering(0,0, 0f)
        }
    }
}
