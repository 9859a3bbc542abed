/*
 * Implements Appendable as a sink that ignores every append and returns itself, so chained calls
 * still work while nothing is stored.
 */
package app.origin

/** An [Appendable] that throws away its input. */
object NullAppendable : Appendable {
    override fun append(
        charSequence: CharSequence
    ): NullAppendable {
        return this
    }

    override fun append(
        charSequence: CharSequence, start: Int,
        end: Int
    ): NullAppendable {
        return this
    }

    override fun append(c: Char): NullAppendable {
        return this
    }
}
