package parsing

/**
 * Number parsing that gives null instead of throwing on text that is not a number.
 */
object NumberParser {
    fun parseLongOrNull(text: String?): Long? = text?.trim()?.toLongOrNull()

    /** Text that is not a whole number gives 0. */
    fun parse(text: CharSequence): Long = parseLongOrNull(text.toString()) ?: 0L
}
