/*
 * Contract for reading subscription state as a stream of resources and for asking that the state
 * be fetched again.
 */
package com.quaritor.learn.violin.model.subscription

import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.subscription.Subscriptions.Subscription
import io.reactivex.Observable

interface SubscriptionRepository {
    fun observeActiveSubscription(): Observable<Resource<Subscription>>
    fun refreshActiveSubscription()
}
