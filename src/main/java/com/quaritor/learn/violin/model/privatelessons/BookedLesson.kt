/*
 * Immutable record of one booked lesson: identifiers, start and end with time zone, links,
 * duration and recurring schedule.
 */
package com.quaritor.learn.violin.model.privatelessons

import java.util.Date
import java.util.TimeZone

data class BookedLesson(
    val lessonId: String,
    val instructorAppointmentId: String,
    val calendarId: Int,
    val lessonStart: Date,
    val lessonEnd: Date,
    val timezone: TimeZone,
    val lessonLink: String,
    val confirmationPage: String,
    val duration: Int,
    val recurringScheduleId: String,
)
