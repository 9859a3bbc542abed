/*
 * Groups the available times, with slot counts, for one appointment type.
 */
package com.quaritor.learn.violin.model.privatelessons

data class AvailabilityTimeArrayModel(
    val appointmentTypeId: Int,
    val availabilityTimes: List<AvailabilityTimeModel>
)
