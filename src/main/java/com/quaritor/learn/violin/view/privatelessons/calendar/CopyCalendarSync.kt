/*
 * Calendar sync event holding the URL to copy to the clipboard.
 */
package com.quaritor.learn.violin.view.privatelessons.calendar

import kotlinx.parcelize.Parcelize

@Parcelize
class CopyCalendarSync(val webCalUrl: String): CalendarSyncEvent()
