/*
 * A booked state with no availableLessons field, unlike the active variant; it holds only the
 * shared booked data.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

import java.util.Date
import java.util.TimeZone

/**
 * Every field is passed straight to the parent, and equality and copy run over these five
 * properties.
 */
data class PrivateLessonStateBookedAndOutOfCredits(
        override val privateLessonsSubscription: Subscriptions.Subscription?,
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
