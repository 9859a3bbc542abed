/*
 * Groups half-step positions into ordinals. Any value not listed, including 0 and 3.0, falls to
 * 4th.
 */
package app.music

val Fingering.positionOrdinal: String get() = when (position) {
    .5f, 1.0f -> "1st"
    1.5f, 2f -> "2nd"
    2.5f -> "3rd"
    else -> "4th"
}
