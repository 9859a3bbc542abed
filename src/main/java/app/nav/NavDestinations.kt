/*
 * Builds the NavDirections for the onboarding attribution, leads and welcome steps. The companion
 * holds the builders and the shared instance, and the instance methods only forward to them.
 * Attribution and welcome are bare action ids, while leads carries its source and redirect flag in
 * a private NavDirections.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource

/**
 * The onboarding steps after the intro: attribution, then leads (skipped outside the US and
 * Canada), then welcome.
 */
class NavDestinations private constructor() {

    fun onboardingLeads(leadSource: AppLeadsSource, closeOnRedirect: Boolean): NavDirections =
        actionGlobalOnboardingLeads(leadSource, closeOnRedirect)

    fun onboardingAttribution(): NavDirections = actionGlobalOnboardingAttribution()

    fun onboardingWelcome(): NavDirections = actionGlobalOnboardingWelcome()

    companion object {
        // The constructor is private, so this is the only instance.
        val instance = NavDestinations()

        fun actionGlobalOnboardingLeads(leadSource: AppLeadsSource, closeOnRedirect: Boolean): NavDirections =
            OnboardingLeadsAction(leadSource, closeOnRedirect)

        fun actionGlobalOnboardingAttribution(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_onboarding_attribution)

        fun actionGlobalOnboardingWelcome(): NavDirections =
            ActionOnlyNavDirections(R.id.action_global_onboarding_welcome)

        // Leads as reached from onboarding: the source is ONBOARDING and closeOnRedirect is false.
        fun actionToLeads(): NavDirections = actionGlobalOnboardingLeads(AppLeadsSource.ONBOARDING, false)

        // Skipping leads and toNextScreen both lead to welcome, so they build the same action.
        fun actionSkipLeads(): NavDirections = actionGlobalOnboardingWelcome()

        /**
         * Leads declined during onboarding: on to the welcome screen.
         */
        fun toNextScreen(): NavDirections = actionGlobalOnboardingWelcome()
    }

    private data class OnboardingLeadsAction(
        val leadSource: AppLeadsSource,
        val closeOnRedirect: Boolean,
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_onboarding_leads

        /**
         * A new Bundle is built on each call. Its keys must match the argument names the leads
         * destination reads, and leadSource goes in through putSerializable, which compiles only
         * because its type is Serializable.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putSerializable("leadSource", leadSource)
            putBoolean("closeOnRedirect", closeOnRedirect)
        }
    }
}
