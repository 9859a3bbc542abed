/*
 * Sealed base for private-lessons states that each carry a nullable subscription.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.Subscriptions

sealed class PrivateLessonsStateSubscribed(open val privateLessonsSubscription: Subscriptions.Subscription?) : PrivateLessonsState()
