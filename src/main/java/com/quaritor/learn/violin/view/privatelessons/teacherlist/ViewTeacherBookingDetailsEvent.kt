/*
 * Teacher-selection event carrying a teacher's id, name, recurring-schedule frequency and enabled
 * flag; frequency is UNSPECIFIED unless a caller passes one.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency

data class ViewTeacherBookingDetailsEvent(
    val teacherId: String,
    val teacherName: String,
    val frequency: RecurringScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED,
    val isEnabled: Boolean
) :
    TeacherSelectionEvent()
