/*
 * Constant label strings naming each onboarding screen; paywall and intro use a fragment-prefixed
 * form, while the rest use an onboarding prefix.
 */
package com.quaritor.learn.violin.model.onboarding

object OnboardingScreenLabels {
    const val paywall = "label_fragment_paywall_onboarding"
    const val welcome = "label_onboarding_welcome"
    const val login = "label_onboarding_login"
    const val attribution = "label_onboarding_attribution"
    const val leads = "label_onboarding_leads"
    const val intro = "label_fragment_intro"
}
