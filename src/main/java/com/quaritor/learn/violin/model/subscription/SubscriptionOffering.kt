/*
 * Describes one purchasable plan: display price, currency, billing period, an optional free trial
 * and intro price, and the subscription it would start.
 */
package com.quaritor.learn.violin.model.subscription

data class SubscriptionOffering(
    val regularPriceWithCurrencySymbol: String,
    val currencyCode: String,
    val billingPeriod: Billing.Companion.Period,
    val freeTrialOption: SubscriptionOption.FreeTrial? = null,
    val introPriceOption: SubscriptionOption.IntroPrice? = null,
    val pendingSubscription: Subscriptions.Subscription
) {
    /**
     * Omits currencyCode.
     */
    override fun toString(): String {
        return "Subscription Offering: $billingPeriod,$regularPriceWithCurrencySymbol,free trial option: $freeTrialOption,discount options $introPriceOption,for pendingSubscription $pendingSubscription *fingers crossed*"
    }
}
