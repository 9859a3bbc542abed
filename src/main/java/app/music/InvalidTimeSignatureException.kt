/*
 * Exception whose message reports a rejected upper and lower time signature pair.
 */
package app.music

class InvalidTimeSignatureException(private val upper: Int, private val lower: Int) : Exception() {
    override val message: String
        get() = "Invalid time signature: $upper:$lower"
}
