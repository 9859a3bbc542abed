/*
 * Holds a recurring schedule's type, frequency, first appointment and timezone; the last two dates
 * may be null.
 */
package com.quaritor.learn.violin.model.privatelessons

import java.util.Date
import java.util.TimeZone

data class ActiveSchedule(
    val id: String,
    val appointmentTypeId: Int,
    val frequency: RecurringScheduleFrequency,
    val initialAppointmentAt: Date,
    val timezone: TimeZone,
    val highWaterMarkAt: Date?,
    val updatedAt: Date?,
)
