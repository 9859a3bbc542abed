/*
 * Common data for every booked state: the subscription, the teacher's name and thumbnail URL, and
 * an optional lesson start and time zone.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

import java.util.Date
import java.util.TimeZone

/**
 * Sealed, so a when over booked states can be checked as exhaustive.
 */
sealed class PrivateLessonStateBooked(
        override val privateLessonsSubscription: Subscriptions.Subscription?,
        open val teacherName: String,
        open val teacherThumbUrl: String,
        open val lessonStart: Date?,
        open val timeZone: TimeZone?
) : PrivateLessonsStateSubscribed(privateLessonsSubscription)
