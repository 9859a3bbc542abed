/*
 * Unbooked lesson minutes split into paid and future, with a derived total.
 */
package com.quaritor.learn.violin.model.privatelessons

data class UnbookedMinutes(
    val paidMinutes: Int,
    val futureMinutes: Int,
    val totalMinutes: Int = paidMinutes + futureMinutes
)
