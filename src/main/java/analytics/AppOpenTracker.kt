/*
 * Classifies each launch Intent as a deeplink, a notification tap or a home-screen launch, and
 * logs appOpen with the matching source through NavigationHolder.sharedNavigator. A notification
 * launch also logs openNotification with its title, body and subtitle extras. Nothing is logged
 * when the shared navigator is null.
 */
package analytics

import android.content.Intent
import android.os.Bundle
import app.nav.NavigationHolder
import util.isViewIntent

class AppOpenTracker {
    /**
     * Set by onIntent before any private method reads it, and replaced on each call.
     */
    private lateinit var intent: Intent

    fun onIntent(intent: Intent) {
        this.intent = intent
        dispatchIntent()
    }

    private fun dispatchIntent() {
        // The deeplink check runs first and wins if both checks pass. An intent that matches
        // neither counts as a home-screen open.
        when {
            intent.isViewIntent() -> trackDeeplinkOpen()
            isNotificationIntent -> trackNotificationOpen()
            else -> trackHomeScreenOpen()
        }
    }

    private fun trackDeeplinkOpen() {
        NavigationHolder.sharedNavigator?.logEvent("appOpen", mapOf("source" to "fromDeeplink"))
    }

    private fun trackNotificationOpen() {
        val extras = intent.extras
        NavigationHolder.sharedNavigator?.logEvent("appOpen", mapOf("source" to "fromNotification"))
        // With no extras, only the appOpen event is sent.
        extras?.let { trackNotificationExtras(it) }

    }

    /**
     * Copies only the string extras found under the three keys. If none are present,
     * openNotification is still logged with an empty map.
     */
    private fun trackNotificationExtras(extras: Bundle) {
        val values = mutableMapOf<String, Any>()
        val notificationTitleKey = "notificationTitle"
        extras.getString(notificationTitleKey)?.let {
            values[notificationTitleKey] = it
        }
        val notificationBodyKey = "notificationBody"
        extras.getString(notificationBodyKey)?.let {
            values[notificationBodyKey] = it
        }
        val notificationSubTitleKey = "notificationSubTitle"
        extras.getString(notificationSubTitleKey)?.let {
            values[notificationSubTitleKey] = it
        }
        NavigationHolder.sharedNavigator?.logEvent("openNotification", values)
    }

    private fun trackHomeScreenOpen() {
        NavigationHolder.sharedNavigator?.logEvent("appOpen", mapOf("source" to "fromHomeScreen"))
    }

    /**
     * The constant is on the left of the comparison, so a null action gives false.
     */
    private val isNotificationIntent: Boolean get() = "com.quaritor.learn.action.notification" == intent.action
}
