/*
 * Formats and re-parses timestamps in one fixed millisecond pattern with a literal Z, using a
 * shared US-locale formatter; parse failures are logged and become null.
 */
package util

import logging.AppLogger
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val isoFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

fun formatUnixTime(unixTime: Long): String {
    val date = Date(unixTime)
    return isoFormat.format(date)
}

fun nowIso(): String {
    val date = Date()
    return isoFormat.format(date)
}

fun DateFormat.parseDate(source: String): Date? = try {
    this.parse(source)
} catch (e: ParseException) {
    AppLogger.logError(e)
    null
}

fun normalizeTimestamp(timestamp: String?): String? {
    // Tries the default-locale pattern first and then the US-locale one; null input, or two failed
    // parses, return null.
    timestamp?.let { jTime ->
        val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parseDate(jTime)
                ?: isoFormat.parseDate(jTime)
                ?: return null
        return Date(date.time).let(isoFormat::format)
    } ?: return null
}
