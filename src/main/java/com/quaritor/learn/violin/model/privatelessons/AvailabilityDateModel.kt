/*
 * Holds one date string; the random default id makes two models of the same date compare unequal.
 */
package com.quaritor.learn.violin.model.privatelessons

import java.util.UUID

data class AvailabilityDateModel(
    val date: String,
    val id: String = UUID.randomUUID().toString(),
)
