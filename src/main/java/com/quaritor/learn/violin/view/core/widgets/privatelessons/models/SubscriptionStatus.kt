/*
 * Sealed base of the subscription card states, each carrying title, subtitle and highlight
 * resource ids.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.StringRes
import com.quaritor.learn.violin.R

sealed class SubscriptionStatus(
    @StringRes open val titleResId:Int = R.string.pl_subscription_card_title_generic,
    open val subtitleResId:Int,
    @StringRes open val highLightTextResId:Int = R.string.pl_subscription_card_highlight_available_lessons
)
