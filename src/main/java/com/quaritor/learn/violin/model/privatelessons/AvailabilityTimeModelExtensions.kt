/*
 * Converts availability time messages into models, keeping the list order and the appointment
 * type.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityTimeOuterClass

/**
 * The id keeps its default, so converting the same message twice gives unequal models.
 */
fun AvailabilityTimeOuterClass.AvailabilityTime.toAvailabilityTime(): AvailabilityTimeModel = AvailabilityTimeModel(
    time = time,
    slotsAvailable = slotsAvailable,
)

fun AvailabilityTimeOuterClass.AvailabilityTimeArray.toAvailabilityTimeArray(): AvailabilityTimeArrayModel = AvailabilityTimeArrayModel(
    appointmentTypeId = appointmentTypeId,
    availabilityTimes = availabilityTimesList.map { it.toAvailabilityTime() },
)
