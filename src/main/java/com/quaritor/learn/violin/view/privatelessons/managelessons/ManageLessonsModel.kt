/*
 * Manage-lessons screen state: a booking-allowed flag plus the upcoming lesson rows.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

data class ManageLessonsModel(
    val canBookAdditionalLessons: Boolean,
    val upcomingLessons: List<UpcomingLessonsModel>
)
