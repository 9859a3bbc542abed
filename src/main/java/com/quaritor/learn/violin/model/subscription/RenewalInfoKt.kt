/*
 * Converts a RenewalInfo into display form. It copies willRenew and formats the renewal date as
 * month and day in the device's default time zone, and a null renewal date becomes an empty
 * string.
 */
@file:JvmName("RenewalInfoKt")

package com.quaritor.learn.violin.model.subscription

import app.misc.DateFormats
import java.util.TimeZone

fun RenewalInfo.toPresentation(): RenewalPresentationInfo{
    return RenewalPresentationInfo(
       willRenew =  willRenew,

        renewalDatePresentation =  renewalDate?.let {
            DateFormats.formatMonthDay(it, TimeZone.getDefault())
        } ?: ""
    )
}
