/*
 * Represents a note as a name, octave and frequency, and converts between frequencies, semitone
 * indices and pitches through FrequencyTable. fromFrequency keeps the given frequency, while
 * snapToPitch swaps in the table value for the same semitone. fromScaleIndex goes from index to
 * table frequency and back.
 */
package app.music

import kotlin.math.abs

class Pitch(
    val name: PitchName,
    val octave: Int,
    val frequency: Int
) {
    val semitoneIndex: Int get() = octave * 12 + name.pitchIndex
    val noteName: String get() = name.noteString

    fun distanceTo(other: Pitch): Int {
        // The count includes both ends, so from index 48 to 52 it is 5.
        return abs(semitoneIndex - other.semitoneIndex) + 1
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (javaClass != other.javaClass) return false

        other as Pitch

        // Frequency is ignored, so a snapped pitch equals the raw pitch of the same note, and
        // hashCode matches that.
        if (name != other.name) return false
        if (octave != other.octave) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + octave.hashCode()
        return result
    }

    override fun toString(): String {
        return "Pitch: PitchName: $name, Octave: $octave, Frequency: $frequency"
    }

    companion object FACTORY {
        fun snapToPitch(frequency: Int): Pitch? {
            val pitch = fromFrequency(frequency)

            return if (pitch != null) {
                val quantizedFrequency = FrequencyTable().frequencies()[pitch.semitoneIndex]
                Pitch(pitch.name, pitch.octave, quantizedFrequency)
            } else {
                null
            }
        }

        // Only frequencies from 16 to 7458 Hz map to a pitch
        fun fromFrequency(frequency: Int): Pitch? {
            // Outside this range the result is null, so snapToPitch returns null and frequencyToY
            // falls back to lowest.
            return if (frequency < 16
                || frequency > 7458) {
                null
            } else {
                val pitchName = FrequencyTable().semitoneIndex(frequency)
                PitchName.fromIndex(pitchName)?.let {
                    // The table index supplies both the name, taken mod 12, and the octave, taken
                    // as index / 12.
                    Pitch(it, pitchName / 12, frequency)
                }
            }
        }

        fun fromScaleIndex(scale: Int): Pitch? {
            // The index is checked against the bounds before the table is read.
            return if (scale < lowest.semitoneIndex || scale > highest.semitoneIndex) {
                null
            } else {
                val frequency = FrequencyTable().frequencies()[scale]
                fromFrequency(frequency)
            }
        }

        /**
         * These evaluate when the companion initialises; if the table cannot map either end, the
         * `!!` throws and Pitch cannot be used at all.
         */
        val lowest: Pitch = snapToPitch(16)!!
        val highest: Pitch = snapToPitch(7458)!!
    }
}
