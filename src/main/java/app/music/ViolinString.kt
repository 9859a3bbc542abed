/*
 * Names the four violin strings with their tuning targets in Hz and their display string
 * resources. It converts from the tuner's string type and from a target frequency.
 */
package app.music

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.sob.TunerViolinString

enum class ViolinString {
    E, A, D, G;

    val targetFrequency: Int get() = when (this) {
        E -> 659
        A -> 440
        D -> 294
        G -> 196
    }

    fun getNameResId(): Int = when (this) {
        E -> R.string.tuner_string_e
        A -> R.string.tuner_string_a
        D -> R.string.tuner_string_d
        G -> R.string.tuner_string_g
    }

    companion object {
        /**
         * A null tuner, or any tuner value not listed, gives null.
         */
        fun fromTuner(tuner: TunerViolinString?): ViolinString? = when (tuner) {
            TunerViolinString.E -> E
            TunerViolinString.A -> A
            TunerViolinString.D -> D
            TunerViolinString.G -> G
            else -> null
        }

        /**
         * Only exact targets match, so fromFrequency(s.targetFrequency) returns s. Any other
         * value, such as 293, falls back to E.
         */
        fun fromFrequency(targetFreq: Int): ViolinString = when (targetFreq) {
            659 -> E
            440 -> A
            294 -> D
            196 -> G
            else -> E
        }
    }
}
