/*
 * Holds a teacher's bookable calendar for one appointment type: the open dates, plus the open
 * times split into morning, afternoon and evening lists, each empty by default.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherbooking

import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarDate
import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarTime

data class TeacherCalendarModel(
  val appointmentTypeId: Int,
  val availableDates: List<CalendarDate> = emptyList(),
  val availableTimesMorning: List<CalendarTime> = emptyList(),
  val availableTimesAfternoon: List<CalendarTime> = emptyList(),
  val availableTimesEvening: List<CalendarTime> = emptyList()
)
