/*
 * Reports the answer to the "how did you hear about us" onboarding step through the shared
 * navigator, both as an event and as user properties. The free-text explanation is sent only when
 * the chosen source is OTHER. If no navigator is set, every call here does nothing.
 */
package analytics

import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.onboarding.AttributionSource

object AttributionAnalytics {
    private fun trackAttributionPage(source: AttributionSource, otherExplanation: String) {
        val props = mutableMapOf(
            "howDidYouHearAboutUs" to source.sourceId,
        )

        // For any other source the typed explanation is dropped, even if the user filled it in.
        if (source == AttributionSource.OTHER) {
            props["howDidYouHearAboutUsOther"] = otherExplanation
        }
        NavigationHolder.sharedNavigator?.logEvent(
            "howDidYouHearAboutUsPageComplete",
            props
        )

    }

    private fun trackAttributionFields(source: AttributionSource, otherExplanation: String) {
        NavigationHolder.sharedNavigator?.setUserProperty(
            "howDidYouHearAboutUs",
            source.sourceId
        )
        if (source == AttributionSource.OTHER) {
            NavigationHolder.sharedNavigator?.setUserProperty(
                "howDidYouHearAboutUsOther",
                otherExplanation
            )
        }


    }

    /**
     * Sends the event first, then the user properties; both read the same source and explanation.
     */
    fun trackAttribution(attributionSource: AttributionSource, otherExplanation: String) {
        trackAttributionPage(attributionSource, otherExplanation)

        trackAttributionFields(attributionSource, otherExplanation)
    }

    fun trackAttributionSkip() {
        // Skipping sends a bare named event with no source data.
        NavigationHolder.sharedNavigator?.logNamedEvent("howDidYouHearAboutUsPageSkip")
    }
}
