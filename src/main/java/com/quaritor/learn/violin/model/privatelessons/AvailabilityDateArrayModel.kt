/*
 * Groups the available dates offered for one appointment type.
 */
package com.quaritor.learn.violin.model.privatelessons

data class AvailabilityDateArrayModel(
    val appointmentTypeId: Int,
    val availabilityDates: List<AvailabilityDateModel>
)
