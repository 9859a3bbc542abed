/*
 * Holds one schedule slot's time, day and primary teacher as strings.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

data class ScheduleDetails(
    val slotTime: String,
    val slotDay: String,
    val primaryTeacher: String
)
