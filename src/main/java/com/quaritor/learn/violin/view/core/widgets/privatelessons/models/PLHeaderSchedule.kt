/*
 * Groups a schedule's display strings; the slot and teacher details are optional and default to
 * null.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

data class PLHeaderSchedule(
    val scheduleId: String,
    val planDetails: String,
    val plan: String,
    val lessonLength: String,
    val scheduleDetails: ScheduleDetails? = null
)
