/*
 * Two ways a subscription offer can be presented: a free trial with its end date and discount, or
 * an introductory price.
 */
package com.quaritor.learn.violin.model.subscription

import java.util.Date

sealed class SubscriptionOption {
    data class FreeTrial(
        val freeTrialDays: String,
        val trialEndDate: Date,
        val discountPrice: String,
        val discountPercentage: String
    ): SubscriptionOption()

    data class IntroPrice(
        val introPrice: String
    ): SubscriptionOption()
}
