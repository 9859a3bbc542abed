package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

/**
 * Subscribed state of the subscription status.
 */
sealed class SubscriptionStatusSubscribed(
    open val planLessonsPerMonth: Int,
    open val activeLessonsLeft: String,
    override val subtitleResId: Int
) : SubscriptionStatus(
    subtitleResId = subtitleResId
)
