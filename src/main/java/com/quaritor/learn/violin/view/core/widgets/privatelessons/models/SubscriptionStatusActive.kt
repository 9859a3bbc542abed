/*
 * Active subscription state: passes lessons per month, lessons left and the active plural subtitle
 * to the subscribed base, and adds a lesson duration.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

data class SubscriptionStatusActive(
    override val planLessonsPerMonth: Int,
    override val activeLessonsLeft: String,
    val planLessonDuration: String
) : SubscriptionStatusSubscribed(
    planLessonsPerMonth,
    activeLessonsLeft,
    R.plurals.pl_subscription_card_subtitle_active
)
