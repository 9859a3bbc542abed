/*
 * Provides the navigation actions that lead out of the paywall. actionGlobalPaywall passes all
 * four paywall arguments, with the same defaults as PaywallFragmentArgs, on to PaywallDirections.
 * actionPaywallToNextScreen is a bare action with no arguments, and the private constructor means
 * callers use only these companion functions.
 */
package com.quaritor.learn.violin.view.paywall

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import app.nav.PaywallDirections

class PaywallFragmentDirections private constructor() {
  companion object {
    fun actionGlobalPaywall(
      teacherPicked: String? = null,
      lessonName: String? = null,
      subscribeSource: SubscriptionOfferingLocation = SubscriptionOfferingLocation.UNKNOWN,
      showBackButton: Boolean = false
    ): NavDirections = PaywallDirections.actionGlobalPaywall(teacherPicked, lessonName, subscribeSource,
        showBackButton)

    fun actionPaywallToNextScreen(): NavDirections =
        ActionOnlyNavDirections(R.id.action_paywall_to_next_screen)
  }
}
