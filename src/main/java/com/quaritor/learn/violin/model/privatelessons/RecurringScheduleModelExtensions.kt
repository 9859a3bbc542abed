package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule

/**
 * Copies every field unchanged except frequency, which is mapped by name and throws
 * IllegalArgumentException when no constant matches.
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

// Maps by constant name; both enums share the same names.
fun RecurringSchedule.Frequency.toRecurringScheduleFrequency(): RecurringScheduleFrequency =
    RecurringScheduleFrequency.valueOf(name)
