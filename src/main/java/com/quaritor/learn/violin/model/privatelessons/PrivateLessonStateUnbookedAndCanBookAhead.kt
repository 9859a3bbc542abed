/*
 * An unbooked state whose fields match the active variant; instances of the two never compare
 * equal, even with equal values.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

data class PrivateLessonStateUnbookedAndCanBookAhead(
        override val privateLessonsSubscription: Subscriptions.Subscription?,
        val availableLessons: UnbookedLessons
) : PrivateLessonStateUnbooked(privateLessonsSubscription)
