/*
 * An unbooked state holding a subscription and availableLessons; equality covers both.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

/**
 * It has the same fields as the book-ahead variant, so only the class tells the two apart.
 */
data class PrivateLessonStateUnbookedAndActive(
        override val privateLessonsSubscription: Subscriptions.Subscription?,
        val availableLessons: UnbookedLessons
) : PrivateLessonStateUnbooked(privateLessonsSubscription)
