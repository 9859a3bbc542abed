/*
 * Builds `NavDirections` for the onboarding global actions by delegating each call to
 * `NavDestinations`. The private constructor means callers reach these actions only through the
 * companion.
 */
package com.quaritor.learn.violin.view.onboarding

import androidx.navigation.NavDirections
import app.nav.NavDestinations
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource

class WelcomeFragmentDirections private constructor() {
    companion object {
        fun actionGlobalOnboardingAttribution(): NavDirections = NavDestinations.actionGlobalOnboardingAttribution()
        /**
         * When called with no arguments, this uses `ONBOARDING` as the lead source and does not
         * close on redirect.
         */
        fun actionGlobalOnboardingLeads(
            leadSource: AppLeadsSource = AppLeadsSource.ONBOARDING,
            closeOnRedirect: Boolean = false
        ): NavDirections = NavDestinations.actionGlobalOnboardingLeads(
            leadSource,
            closeOnRedirect
        )

        fun actionGlobalOnboardingWelcome(): NavDirections = NavDestinations.actionGlobalOnboardingWelcome()
    }
}
