/*
 * Exception whose message reports a time signature string that could not be parsed.
 */
package app.music

class InvalidSignatureException(private val invalidSignature: String) : Exception() {
    override val message: String
        get() = "Invalid time signature: $invalidSignature"
}
