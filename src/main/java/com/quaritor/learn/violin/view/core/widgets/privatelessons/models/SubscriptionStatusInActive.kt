package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

// Subtitle for inactive is 0 lessons

data class SubscriptionStatusInActive(
    override val planLessonsPerMonth: Int,
    val renewalDate: String
) : SubscriptionStatusSubscribed(
    planLessonsPerMonth,
    "0",
    R.plurals.pl_subscription_card_subtitle_inactive
)
