package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

/**
 * No booked private lesson and no attended a private lesson before
 */
data class PrivateLessonStateUnbookedAndFirstTime(
    override val privateLessonsSubscription: Subscriptions.Subscription?,
    val availableLessons: UnbookedLessons
) : PrivateLessonStateUnbooked(privateLessonsSubscription)
