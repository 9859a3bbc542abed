package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

/**
 * No booked private lesson and no lesson credits left
 */
data class PrivateLessonStateUnbookedAndOutOfCredits(
    override val privateLessonsSubscription: Subscriptions.Subscription?
) : PrivateLessonStateUnbooked(privateLessonsSubscription)
