/*
 * Event carrying the id of the time slot the user picked.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar

data class TimeSelectedEvent(
    val timeId: String
) : CalendarWidgetEvent()
