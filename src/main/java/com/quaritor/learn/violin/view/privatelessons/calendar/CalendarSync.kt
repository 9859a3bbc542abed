/*
 * Calendar sync event holding the URL that is opened in an external app.
 */
package com.quaritor.learn.violin.view.privatelessons.calendar

import kotlinx.parcelize.Parcelize

@Parcelize
class CalendarSync(val webCalUrl: String): CalendarSyncEvent()
