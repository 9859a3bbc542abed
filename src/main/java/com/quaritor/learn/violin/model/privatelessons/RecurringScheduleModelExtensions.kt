package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule

/**
 * Copies every field unchanged except frequency, which is mapped by name.
 */
fun RecurringSchedule.toRecurringSchedule(): RecurringScheduleModel =
    RecurringScheduleModel(
        id = id,
        userId = userId,
        appointmentTypeId = appointmentTypeId,
        isActive = isActive,
        frequency = frequency.toRecurringScheduleFrequency(),
        initialAppointmentAt = initialAppointmentAt,
        highWaterMarkAt = highWaterMarkAt,
        timezone = timezone,
        createdAt = createdAt,
        updatedAt = updatedAt,
    )

// Maps by constant name; both enums share the same names. A value this build doesn't know
// (UNRECOGNIZED) reads as UNSPECIFIED, so the schedule still converts.
fun RecurringSchedule.Frequency.toRecurringScheduleFrequency(): RecurringScheduleFrequency =
    if (this == RecurringSchedule.Frequency.UNRECOGNIZED) RecurringScheduleFrequency.UNSPECIFIED
    else RecurringScheduleFrequency.valueOf(name)
