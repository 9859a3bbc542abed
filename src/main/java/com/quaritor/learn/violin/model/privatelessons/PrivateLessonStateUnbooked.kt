/*
 * The sealed parent of unbooked states; it only passes the subscription up to
 * PrivateLessonsStateSubscribed.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

sealed class PrivateLessonStateUnbooked(
        override val privateLessonsSubscription: Subscriptions.Subscription?
) : PrivateLessonsStateSubscribed(privateLessonsSubscription)
