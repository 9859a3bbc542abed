/*
 * Carries a SubscriptionException as one kind of PrivateLessonsStateError.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.subscription.SubscriptionException

data class PrivateLessonsStatePurchaseError(val error: SubscriptionException) : PrivateLessonsStateError()
