/*
 * Turns a SignInEvent into one analytics event whose name comes from the sign-in mode and whose
 * params carry the provider and source. The raw event is also written to AppLogger.
 */
package analytics

import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.accounts.SignInEvent
import logging.AppLogger

class SignInAnalytics {
    private fun buildSignInParams(signInEvent: SignInEvent): Map<String, String> {
        val props = hashMapOf(
            "method" to signInEvent.provider.providerId,
            "sourceType" to signInEvent.source.sourceId,
        )
        // sourceName is added only when present, so params hold two or three keys.
        signInEvent.source.sourceName?.run {
            props["sourceName"] = this
        }

        return props
    }

    fun trackSignIn(signInEvent: SignInEvent) {
        val signInParams: Map<String, String> = buildSignInParams(signInEvent)
        AppLogger.log("$signInEvent")
        NavigationHolder.sharedNavigator?.logEvent(signInEvent.signInMode.modeEventName, signInParams)
    }
}
