/*
 * Event carrying the id of the date the user picked.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar

data class DateSelectedEvent(
    val dateId: String
) : CalendarWidgetEvent()
