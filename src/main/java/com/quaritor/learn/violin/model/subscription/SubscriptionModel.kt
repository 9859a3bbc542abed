/*
 * Holds the subscription screen's sections and its calls to action; toSubscription fills it from
 * the proto Subscription.
 */
package com.quaritor.learn.violin.model.subscription

data class SubscriptionModel(
    val description: ComponentModel,
    val nextPayment: ComponentModel,
    val status: ComponentModel,
    val cta: List<CallToActionModel>,
    val store: ComponentModel,
    val productEntitlements: ComponentModel,
    val details: ComponentModel,
) {
}
