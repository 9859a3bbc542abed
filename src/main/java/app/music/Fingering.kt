/*
 * Describes where to stop a violin string: a string number from 1 (thinnest, E) to 4 (thickest,
 * G), a hand position and a cents offset. String 0 means no fingering. Properties map the string
 * number to display text, and equality compares all three fields.
 */
package app.music

class Fingering(
    var centimeters: Int = 0,
    var string: Int = 0,
    var position: Float = 0f,
) {
    val stringOrdinalPrefix: String get() = when (string) {
        1 -> "thinnest "
        2 -> "2nd thinnest "
        3 -> "2nd thickest "
        4 -> "thickest "
        else -> ""
    }

    val stringName: String get() = when (string) {
        1 -> "E"
        2 -> "A"
        3 -> "D"
        4 -> "G"
        else -> ""
    }

    /**
     * The all-zero default is not open, because its string is 0.
     */
    val isOpen: Boolean get() = string > 0 && centimeters == 0 && position == 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other == null || Fingering::class.java != other.javaClass) return false

        val that = other as Fingering
        return centimeters == that.centimeters
                && string == that.string
                && position == that.position
    }

    /**
     * Each field is multiplied by 31 and summed rather than chained. Position is truncated to Int,
     * so 1.0 and 1.5 hash alike. Equal fingerings still get equal hashes.
     */
    override fun hashCode(): Int {
        return (centimeters.hashCode() * 31)
                .plus(string.hashCode() * 31)
                .plus(position.toInt() * 31)
    }

    override fun toString(): String {
        return "Fingering( centimeters = $centimeters, string = $string, position = $position )"
    }

    companion object {
        private val OPEN_0 = Fingering(0, 0, 0f)
        private val OPEN_1 = Fingering(0, 1, 0f)
        private val OPEN_2 = Fingering(0, 2, 0f)
        private val OPEN_3 = Fingering(0, 3, 0f)
        private val OPEN_4 = Fingering(0, 4, 0f)

        /**
         * Returns the one shared OPEN_0 object. Its fields are mutable, so a change made to it is
         * seen by every later caller of default.
         */
        val default: Fingering
            get() = OPEN_0
    }
}
