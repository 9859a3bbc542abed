/*
 * Short alias for a Resource wrapping a Subscription, used to create the subject.
 */
package com.quaritor.learn.violin.model.subscription

import com.quaritor.learn.violin.model.repository.Resource

typealias SubscriptionResource = Resource<Subscriptions.Subscription>
