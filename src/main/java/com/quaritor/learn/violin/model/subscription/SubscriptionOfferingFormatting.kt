/*
 * Formats a Double with a pattern built from the digit count, using FLOOR rounding.
 */
@file:JvmName("SubscriptionOfferingKt")

package com.quaritor.learn.violin.model.subscription

import java.math.RoundingMode
import java.text.DecimalFormat

fun Double.formatWithoutRounding(digits: Int): String {
    "%.${digits}s".format(this)
    var formatString = "#."
    // Appends each index, so digits = 3 gives the pattern "#.012".
    for (i in 0 until digits) formatString += i.toString()

    val df = DecimalFormat(formatString)
    df.roundingMode = RoundingMode.FLOOR
    return df.format(this)
}
