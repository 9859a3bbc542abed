package app.misc

import util.parseDate
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Helper class to format dates and times in our user interfaces
 */
class DateFormats {
    /**
     * Use this singleton to format dates and times.
     */
    companion object DateFormatter {
        /**
         * Keyed by pattern only. Each instance is shared and its timeZone is changed on every
         * call, so it must only be used while holding this companion's lock.
         */
        private val formatCache: MutableMap<String, DateFormat> = mutableMapOf()
        /**
         * Shared and mutated by getDayOfMonth, so it is only safe to read inside the synchronized
         * callers.
         */
        private val calendar = Calendar.getInstance()

        private fun getDayOfMonth(date: Date, timezone: TimeZone): Int {
            calendar.timeZone = timezone
            calendar.time = date
            return calendar.get(Calendar.DAY_OF_MONTH)
        }

        /**
         * Format dates as yyyy-MM-dd
         * Example: 2021-01-10
         */
        @Synchronized
        fun formatIsoDate(date: Date, timezone: TimeZone): String {
            return formatWithPattern("yyyy-MM-dd", timezone, date)
        }

        /**
         * Format dates and times according to iso 8601, with timezone offset
         * Example: 2020-09-07T02:40:45-0700
         */
        @Synchronized
        fun formatIsoDateTime(date: Date, timezone: TimeZone): String {
            return formatWithPattern("yyyy-MM-dd'T'HH:mm:ssZ", timezone, date)
        }

        /**
         * Format dates displayed in ui as "Day Name" ex. Monday
         */
        @Synchronized
        fun formatDayName(date: Date, timezone: TimeZone): String {
            return formatWithPattern("EEEE", timezone, date)
        }

        /**
         * Format day name and time for ui displays, with timezone
         * Example: Sunday, 2:30 PM (PST)
         */
        @Synchronized
        fun formatDayAndTime(date: Date, timezone: TimeZone): String {
            return formatWithPattern("EEEE, h:mm a (z)", timezone, date)
        }

        /**
         * Format dates for ui displays, including ordinal
         * Example: Sunday, March 15th
         */
        @Synchronized
        fun formatDayOrdinal(date: Date, timezone: TimeZone): String {
            // 11, 12 and 13 take "th" even though they end in 1, 2 and 3. For example, 22 % 10 = 2
            // gives "22nd", 12 gives "12th" and 31 gives "31st". The inner when reads the calendar
            // that getDayOfMonth just set, so the two calls must stay in this order.
            val dateFormat = when (this.getDayOfMonth(date, timezone)) {
                in 11..13 -> getFormat("EEEE, MMMM d'th'")
                else -> when (calendar.get(Calendar.DAY_OF_MONTH) % 10) {
                    1 -> getFormat("EEEE, MMMM d'st'")
                    2 -> getFormat("EEEE, MMMM d'nd'")
                    3 -> getFormat("EEEE, MMMM d'rd'")
                    else -> getFormat("EEEE, MMMM d'th'")
                }
            }
            return formatWithZone(dateFormat, timezone, date)
        }

        @Synchronized
        fun formatDayAbbrevDate(date: Date?, timezone: TimeZone?): String {
            // A null timezone or date gives an empty string instead of throwing.
            if (timezone == null) {
                return ""
            }
            if (date == null) {
                return ""
            }
            return formatWithPattern("EEEE, MMM. d", timezone, date)

        }

        /**
         * Format dates for ui displays, including ordinal
         * Example: March 15th
         */
        @Synchronized
        fun formatMonthOrdinal(date: Date, timezone: TimeZone): String {
            // Same ordinal rule as formatDayOrdinal, without the weekday.
            val dateFormat = when (this.getDayOfMonth(date, timezone)) {
                in 11..13 -> getFormat("MMMM d'th'")
                else -> when (calendar.get(Calendar.DAY_OF_MONTH) % 10) {
                    1 -> getFormat("MMMM d'st'")
                    2 -> getFormat("MMMM d'nd'")
                    3 -> getFormat("MMMM d'rd'")
                    else -> getFormat("MMMM d'th'")
                }
            }
            return formatWithZone(dateFormat, timezone, date)
        }

        /**
         * Format dates for ui displays
         * Example: Sun, April 13 2022
         */
        @Synchronized
        fun formatFullDate(date: Date, timezone: TimeZone): String {
            return formatWithPattern("EEE, MMMM d yyyy", timezone, date)
        }

        /**
         * Format week days for ui displays
         * Example: Fri
         */
        @Synchronized
        fun formatShortWeekday(date: Date, timezone: TimeZone): String {
            return formatWithPattern("EEE", timezone, date)
        }

        /**
         * Format dates for ui displays
         * Example: Apr 13
         */
        @Synchronized
        fun formatMonthDay(date: Date, timezone: TimeZone): String {
            return formatWithPattern("MMM d", timezone, date)
        }

        /**
         * Format times for ui display
         * Example: 02:30 PM OR 14:30
         */
        @Synchronized
        fun formatTime(date: Date, timezone: TimeZone, is24Hrs: Boolean): String {
            val format = if (is24Hrs) "HH:mm" else "hh:mm a"
            return formatWithZone(getFormat(format), timezone, date)
        }

        /**
         * Format times for ui display
         * Example: 2:30 PM OR 14:30
         */
        @Synchronized
        fun formatShortTime(date: Date, timezone: TimeZone, is24Hrs: Boolean): String {
            val dateFormat = if (is24Hrs) getFormat("HH:mm") else getFormat("h:mm a")
            return formatWithZone(dateFormat, timezone, date)
        }

        /**
         * Format times with timezone abbreviation
         * Example: 2:30 PM PST OR 14:30 PST
         */
        @Synchronized
        fun formatTimeWithZone(date: Date?, timezone: TimeZone?, is24Hrs: Boolean): String {
            // A null timezone or date gives an empty string instead of throwing.
            if (timezone == null) {
                return ""
            }
            if (date == null) {
                return ""
            }
            val format = if (is24Hrs) "HH:mm z" else "h:mm a z"
            return formatWithZone(getFormat(format), timezone, date)
        }

        /**
         * Format times for ui display
         * Example: 2:30 PM (PST)
         */
        @Synchronized
        fun formatTimeZoneName(date: Date, timezone: TimeZone, is24Hrs: Boolean): String {
            val dateFormat = if (is24Hrs) getFormat("HH:mm (z)") else getFormat("h:mm a (z)")
            return formatWithZone(dateFormat, timezone, date)
        }

        /**
         * Parse and iso 8601 date string into a date.
         * Example: 2020-10-28
         */
        @Synchronized
        fun parseIsoDate(dateString: String): Date? {
            val format = getFormat("yyyy-MM-dd")
            format.timeZone = TimeZone.getDefault()
            return parseDate(format, dateString)
        }

        /**
         * Parse and iso 8601 date string into a date.
         * Example: 2020-08-28T01:20:00+0000
         */
        @Synchronized
        fun parseIsoDateTime(dateString: String): Date? {
            return parseDate(getFormat("yyyy-MM-dd'T'HH:mm:ssZ"), dateString)
        }

        /**
         * Parse Internet date/time string into a date
         * Example: 2020-12-30T12:00:00.000Z or 2020-12-30 12:00:00
         *
         * @return date parsed
         */
        @Synchronized
        fun parseDateTime(dateString: String): Date? {
            // Tries the space-separated form first and falls back to the form with 'T', millis and
            // a literal 'Z'. Because the 'Z' is quoted, it is matched as text and not read as an
            // offset.
            return parseDate(getFormat("yyyy-MM-dd HH:mm:ss"), dateString)
                ?: parseDate(getFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"), dateString)
        }


        private fun formatWithPattern(pattern: String, timezone: TimeZone, date: Date): String {
            val format = getFormat(pattern)
            return formatWithZone(format, timezone, date)
        }

        /**
         * The zone is set on the shared cached format immediately before formatting. Both steps
         * need to run under the same lock so another call cannot change the zone in between.
         */
        private fun formatWithZone(
            dateFormat: DateFormat,
            timezone: TimeZone,
            date: Date
        ): String {
            dateFormat.timeZone = timezone
            return formatDate(dateFormat, date)
        }

        @Synchronized
        private fun parseDate(dateFormatter: DateFormat, dateTime: String): Date? {
            return dateFormatter.parseDate(dateTime)
        }

        @Synchronized
        private fun formatDate(dateFormatter: DateFormat, dateTime: Date): String {
            return dateFormatter.format(dateTime)
        }

        @Synchronized
        private fun getFormat(format: String, locale: Locale? = null): DateFormat {
            // Only the pattern is checked, so a locale passed after the first creation has no
            // effect. Every caller here omits it, which gives the default locale in force at
            // creation time.
            val cachedFormat = formatCache[format]
            if (cachedFormat != null) {
                return cachedFormat
            }
            return createFormat(format, locale)
        }

        /**
         * Sets the initial zone of a new format. Format calls overwrite it, so it only matters
         * until the first formatWithZone on that pattern.
         */
        private fun applyTimeZone(format: String, dateFormat: DateFormat) {
            if (format == "yyyy-MM-dd HH:mm:ss") {
                // Internet time format is in UTC
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            } else {
                dateFormat.timeZone = TimeZone.getTimeZone("GMT")
            }
        }

        private fun createFormat(format: String, locale: Locale?) : DateFormat {
            val newFormat = SimpleDateFormat(format, locale ?: Locale.getDefault())
            applyTimeZone(format, newFormat)
            formatCache[format] = newFormat
            return newFormat
        }
    }
}
