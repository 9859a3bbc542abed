/*
 * Holds one time and its open slots; the random default id makes two otherwise identical entries
 * unequal.
 */
package com.quaritor.learn.violin.model.privatelessons

import java.util.UUID

data class AvailabilityTimeModel(
    val time: String,
    val slotsAvailable: Int,
    val id: String = UUID.randomUUID().toString(),
)
