/*
 * Builds navigation directions to the onboarding leads, attribution and welcome screens by handing
 * each call to NavDestinations.instance.
 */
package com.quaritor.learn.violin.view.onboarding

import androidx.navigation.NavDirections
import app.nav.NavDestinations
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource

class LeadsFragmentDirections private constructor() {
    companion object {
        /**
         * The defaults match LeadsFragmentArgs, so a call with no arguments yields ONBOARDING and
         * closeOnRedirect false.
         */
        fun actionGlobalOnboardingLeads(
            leadSource: AppLeadsSource = AppLeadsSource.ONBOARDING,
            closeOnRedirect: Boolean = false
        ): NavDirections = NavDestinations.instance.onboardingLeads(leadSource, closeOnRedirect)

        fun actionGlobalOnboardingAttribution(): NavDirections =
            NavDestinations.instance.onboardingAttribution()

        fun actionGlobalOnboardingWelcome(): NavDirections =
            NavDestinations.instance.onboardingWelcome()
    }
}
