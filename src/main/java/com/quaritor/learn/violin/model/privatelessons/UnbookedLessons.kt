/*
 * Counts of unbooked lessons, split into paid and future; Double allows fractional counts.
 */
package com.quaritor.learn.violin.model.privatelessons

data class UnbookedLessons(
    val paidCount: Double,
    val futureCount: Double,
    val totalCount: Double = paidCount + futureCount,
    val hourBasedLessons: Boolean = true
)
