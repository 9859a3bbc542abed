/*
 * Converts availability date messages into models, mapping each list element in order.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityDateOuterClass

/**
 * Only the date is copied, so each conversion creates a fresh random id.
 */
fun AvailabilityDateOuterClass.AvailabilityDate.toAvailabilityDate(): AvailabilityDateModel = AvailabilityDateModel(
    date = date
)

fun AvailabilityDateOuterClass.AvailabilityDateArray.toAvailabilityDateArray(): AvailabilityDateArrayModel = AvailabilityDateArrayModel(
    appointmentTypeId = appointmentTypeId,
    availabilityDates = availabilityDatesList.map { it.toAvailabilityDate() }
)
