/*
 * First-time subscriber state with display strings for currency, lesson price and initial
 * discount.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

data class SubscriptionStatusFirstTime(
    val currencySymbol: String,
    val pricePerLesson: String,
    val initialDiscount: String,
    val ctaTextResId: Int = R.string.pl_subscription_card_cta_first_time
) : SubscriptionStatus(
    R.string.pl_subscription_card_title_first_time,
    R.string.pl_subscription_card_subtitle_first_time,
    R.string.pl_subscription_card_highlight_first_time
)
