/*
 * Finds email addresses and web links in text with regular expressions and returns each match with
 * its start index and exclusive end index. A separate helper picks either a zero-count string
 * resource or a plural one for a count.
 */
package app.misc

import android.content.res.Resources
import java.util.regex.Pattern

typealias PositionPair = Pair<Int, Int>

internal fun String.extractEmails(): List<Pair<String, PositionPair>> {
    val EMAIL_ADDRESS_PATTERN: Pattern = Pattern.compile(
        "[a-zA-Z0-9+._%\\-]{1,256}" +
                "@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
    )
    val emails = mutableListOf<Pair<String, PositionPair>>()
    val matcher = EMAIL_ADDRESS_PATTERN.matcher(this)
    while (matcher.find()) {
        val emailValue = matcher.group()
        val emailAddress = emailValue
        val startIndex = matcher.start()
        val endIndex = startIndex + emailAddress.length

        emails.add(Pair(emailValue, Pair(startIndex, endIndex)))
    }
    return emails
}

internal fun String.extractUrls(): List<Pair<String, PositionPair>> {
    val URL_PATTERN: Pattern = Pattern.compile(
        "(?:^|[\\W])((ht|f)tp(s?)://|www\\.)"
                + "(([\\w\\-]+\\.){1,}?([\\w\\-.~]+/?)*"
                + "[\\p{Alnum}.,%_=?&#\\-+()\\[\\]*$~@!:/{};']*)",
        Pattern.CASE_INSENSITIVE or Pattern.MULTILINE or Pattern.DOTALL
    )
    val linkValues = mutableListOf<Pair<String, PositionPair>>()
    val matcher = URL_PATTERN.matcher(this)
    var matchStart: Int
    var matchEnd: Int
    while (matcher.find()) {
        matchStart = matcher.start(1)
        matchEnd = matcher.end()

        var url = substring(matchStart, matchEnd)
        linkValues.add(Pair(url, Pair(matchStart, matchEnd)))
    }
    return linkValues
}

/**
 * A count of zero uses its own resource; any other count is passed both as the quantity and as the
 * format argument, so 3 gives getQuantityString(pluralId, 3, 3).
 */
internal fun Resources.getPluralString(pluralId: Int, ifZeroId: Int, count: Int): String =
    when (count) {
        0 -> getString(ifZeroId)
        else -> getQuantityString(pluralId, count, count)
    }
