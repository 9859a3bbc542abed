/*
 * A booked state that also carries the lessons still open to book, alongside the teacher and
 * lesson-time fields.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

import java.util.Date
import java.util.TimeZone

/**
 * As a data class, its equality and copy cover all six properties, availableLessons included;
 * lessonStart and timeZone may be null.
 */
data class PrivateLessonStateBookedAndActive(
        override val privateLessonsSubscription: Subscriptions.Subscription?,
        val availableLessons: UnbookedLessons,
        override val teacherName: String,
        override val teacherThumbUrl: String,
        override val lessonStart: Date?,
        override val timeZone: TimeZone?
) : PrivateLessonStateBooked(
        privateLessonsSubscription,
        teacherName,
        teacherThumbUrl,
        lessonStart,
        timeZone
)
