/*
 * Prices and monthly lesson count for one subscription offering, where intro and free-trial prices
 * are optional.
 */
package com.quaritor.learn.violin.view.paywall

data class SubscriptionOfferingDisplay(
    val regularPriceWithCurrencySymbol: String,
    val currencyCode: String,
    val lessonsPerMonth: Int,
    val introPriceWithCurrencySymbol: String? = null,
    val freeTrialPriceWithCurrencySymbol: String? = null
)
