package com.quaritor.learn.violin.model.subscription

import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.subscription.Subscriptions.Subscription
import p8.i_2

interface SubscriptionRepository {
    fun observeActiveSubscription(): i_2<Resource<Subscription>>
    /**
     * Returns nothing; the outcome of the load arrives only on the observed stream.
     */
    fun refreshActiveSubscription()
}
