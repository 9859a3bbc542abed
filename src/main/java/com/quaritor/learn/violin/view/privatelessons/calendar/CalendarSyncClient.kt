/*
 * Contract for acting on calendar sync dialog events and showing the sync-selection and sync-error
 * dialogs, with navigation posted through the exposed command sink.
 */
package com.quaritor.learn.violin.view.privatelessons.calendar

import android.content.Context
import app.navigation.NavigationCommandSink
import com.quaritor.learn.violin.model.accounts.LessonsCalendar

interface CalendarSyncClient {
    val navigationDispatcher: NavigationCommandSink
    fun onCalendarSyncEvent(event: CalendarSyncEvent, appContext: Context)
    fun showCalendarSelection(calendar: LessonsCalendar)
    fun showCalendarSyncError()
}
