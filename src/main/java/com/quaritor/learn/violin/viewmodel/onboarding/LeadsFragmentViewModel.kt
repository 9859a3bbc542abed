/*
 * Handles the leads screen's choices. Declining posts a command that pops or advances. Accepting,
 * or the production entry point, posts a command that opens a web-view survey. Both answer
 * handlers record the analytics answer before navigating. Survey navigation runs as a lambda on
 * the NavController supplied by the navigation sink, so the student's email is read only when that
 * command executes. The redirect URL given at construction is passed to every survey web view.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import analytics.OnboardingAnalytics
import android.net.Uri
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource
import com.quaritor.learn.violin.model.onboarding.AppLeadsSurvey
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.viewmodel.BaseViewModel

class LeadsFragmentViewModel(
        private val navigationDispatcher: NavigationCommandSink,
        private val appLeadsResolver: AppLeadsSurvey,
        private val appLeadsSurveyRedirectUrl: String,
        private val accountsRepository: AccountsRepository) : BaseViewModel() {
    override fun clearReferences() {
        // nothing
    }

    /**
     * Unlike onSpeakWithUsClicked, this records no analytics and asks the resolver with true.
     */
    fun goToProductionSurvey(skipOnboarding: Boolean, location: AppLeadsSource) {
        navigateToSurvey(appLeadsResolver.get(true), skipOnboarding, location)
    }

    fun onNoThanksClicked(shouldPop: Boolean) {
        OnboardingAnalytics.trackWantsHelpAnswered(false)
        navigationDispatcher.postCommand(NoThanksAction(shouldPop))
    }

    fun onSpeakWithUsClicked(skipOnboarding: Boolean, location: AppLeadsSource) {
        OnboardingAnalytics.trackWantsHelpAnswered(true)
        navigateToSurvey(appLeadsResolver.get(), skipOnboarding, location)
    }

    private fun navigateToSurvey(surveyUrl: String, skipOnboarding: Boolean, content: AppLeadsSource) {
        navigationDispatcher.postCommand { navControl ->
            val studentEmail = accountsRepository.getPersistedStudent().email
            // Fills surveyUrl's format specifiers in order with "app", "android", the email and
            // the source id. A URL with more than four specifiers throws
            // MissingFormatArgumentException, and surplus arguments are ignored.
            val urlWithReferrer = String.format(surveyUrl, "app", "android", studentEmail, content.sourceId)
            val url = Uri.parse(urlWithReferrer).toString()
            // A null welcome URI is passed when onboarding is skipped; otherwise the web view also
            // receives the onboarding welcome URI.
            val welcomeUrl = if (skipOnboarding) null else Uri.parse("internal://onboarding/welcome")
            navControl.navigateSafely(AppDirections.webView(url,
                    "Find a Violin Teacher",
                    true,
                    false,
                    Uri.parse(appLeadsSurveyRedirectUrl),
                    welcomeUrl,
                    R.id.leadsFragment,
                    DialogPresentationProperties(
                            "Thank you!",
                            "We've got your information and we'll reach out shortly!",
                            "Finish")))
        }
    }
}
