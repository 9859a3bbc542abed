/*
 * Common sealed parent for the selection events this calendar widget emits.
 */
package com.quaritor.learn.violin.view.core.widgets.calendar

import com.quaritor.learn.violin.view.core.Event

sealed class CalendarWidgetEvent : Event
