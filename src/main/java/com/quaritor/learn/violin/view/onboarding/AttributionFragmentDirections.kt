/*
 * Gives this screen its navigation actions by forwarding each call to NavDestinations. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.quaritor.learn.violin.view.onboarding

import androidx.navigation.NavDirections
import app.nav.NavDestinations
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource

class AttributionFragmentDirections private constructor() {
    companion object {
        /**
         * By default the leads source is ONBOARDING and closeOnRedirect is false.
         */
        fun actionGlobalOnboardingLeads(
            leadSource: AppLeadsSource = AppLeadsSource.ONBOARDING,
            closeOnRedirect: Boolean = false,
        ): NavDirections = NavDestinations.actionGlobalOnboardingLeads(leadSource, closeOnRedirect)

        fun actionGlobalOnboardingAttribution(): NavDirections =
            NavDestinations.actionGlobalOnboardingAttribution()

        fun actionGlobalOnboardingWelcome(): NavDirections =
            NavDestinations.actionGlobalOnboardingWelcome()
    }
}
