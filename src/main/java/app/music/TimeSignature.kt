/*
 * Holds a time signature and its sizes in sixty-fourth notes. Instances are checked only through
 * create, which parse also uses, and rejected input is logged through the shared navigator and
 * returned as null.
 */
package app.music

import app.nav.NavigationHolder

class TimeSignature(val upper: Int, private val lower: Int) {
    val numerator get() = upper
    val denominator get() = lower
    /**
     * Uses integer division, so 6/8 gives 8 per beat and 48 per measure.
     */
    val sixtyFourthsPerBeat get() = 64 / lower
    val sixtyFourthsPerMeasure get() = upper * sixtyFourthsPerBeat
    val TICKS_PER_BEAT_SIXTYFOURTHS get() = sixtyFourthsPerBeat

    override fun toString(): String {
        return "TimeSignature: $upper/$lower"
    }

    companion object TimeSignatureFactory {
        private val FOUR_FOUR = TimeSignature(4, 4)
        private val THREE_FOUR = TimeSignature(3, 4)

        val commonTime: TimeSignature
            get() = FOUR_FOUR

        fun parse(signature: String): TimeSignature? {
            // With limit 2, "3/4/4" splits into "3" and "4/4". The second part is not an integer,
            // so only one number survives and parsing fails.
            val components = signature.split("/", limit = 2).mapNotNull {
                it.toIntOrNull()
            }

            return if (components.count() == 2) {
                val (beatsPerMeasure, beatUnit) = components
                create(beatsPerMeasure, beatUnit)
            } else {
                NavigationHolder.sharedNavigator?.logException(InvalidSignatureException(signature))
                null
            }
        }

        fun create(upper: Int, lower: Int): TimeSignature? {
            val signature = TimeSignature(upper, lower)
            // The object is built before validation, which is safe because the getters compute
            // lazily. Zero is tested first to avoid dividing by it. A negative lower such as -4
            // passes the modulo test but fails the per-beat check. Upper is not validated.
            return if (signature.denominator == 0 || 64 % signature.denominator != 0 || signature.sixtyFourthsPerBeat < 1) {
                NavigationHolder.sharedNavigator?.logException(InvalidTimeSignatureException(upper, lower))
                null
            } else {
                signature
            }
        }
    }
}
