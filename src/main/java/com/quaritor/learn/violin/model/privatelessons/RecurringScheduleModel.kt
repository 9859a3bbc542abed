/*
 * Plain copy of a proto recurring schedule, filled by toRecurringSchedule; all times and the
 * timezone stay unparsed strings, as received.
 */
package com.quaritor.learn.violin.model.privatelessons

data class RecurringScheduleModel(
    val id: String,
    val userId: String,
    val appointmentTypeId: Int,
    val isActive: Boolean,
    val frequency: RecurringScheduleFrequency,
    val initialAppointmentAt: String,
    val highWaterMarkAt: String,
    val timezone: String,
    val createdAt: String,
    val updatedAt: String,
)
