/*
 * Stateless, parcelable calendar sync event that onCalendarSyncEvent takes no action on.
 */
package com.quaritor.learn.violin.view.privatelessons.calendar

import kotlinx.parcelize.Parcelize

@Parcelize
object CalendarSyncAttempt: CalendarSyncEvent()
