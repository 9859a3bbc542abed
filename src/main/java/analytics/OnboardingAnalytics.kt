package analytics

import android.net.Uri
import app.nav.NavigationHolder

/**
 * Tracks onboarding survey events.
 */
object OnboardingAnalytics : UriPairListener {

    /**
     * Builds a fresh read-only map on each call, so every event starts with sourceType
     * "onboarding".
     */
    private fun commonParams(): Map<String, String> = mapOf(
        "sourceType" to "onboarding"
    )

    override fun onUriPair(fromRedirectUrl: Uri, deepLink: Uri) {
        // A redirect URL with no path segments logs nothing.
        val endIdentifier = fromRedirectUrl.lastPathSegment ?: return
        trackSurveyCompleted(endIdentifier)
    }

    /**
     * Fires when the user returns from the onboarding survey.
     * @param endIdentifier Last path segment of the redirect URL
     */
    private fun trackSurveyCompleted(endIdentifier: String) {
        // The shared params are read-only, so they are copied before the extra key is added.
        val params = commonParams().toMutableMap().apply {
            put("endIdentifier", endIdentifier)
        }
        NavigationHolder.sharedNavigator?.logEvent("appLeadsCompletedSurvey", params)
    }

    /**
     * Fires when the user answers whether they want help.
     * @param speakWithUs True if the user wants to speak with us
     */
    fun trackWantsHelpAnswered(speakWithUs: Boolean) {
        val params = commonParams().toMutableMap().apply {
            put("answer", if (speakWithUs) "speakWithUs" else "declined")
        }
        NavigationHolder.sharedNavigator?.logEvent("appLeadsWantsHelpAnswered", params)
    }

    /**
     * Fires when the offer of help is presented.
     */
    fun trackWantsHelpPresented() {
        NavigationHolder.sharedNavigator?.logEvent("appLeadsWantsHelpPresented", commonParams())
    }
}
