/*
 * Receives AppsFlyer attribution callbacks. Only on a first launch does it build a map of
 * analytics parameter names from the conversion data. It sets each entry as a user property, then
 * logs one "install" event that carries the same map. Failures and app-open attribution are only
 * written to the log. Every analytics call is skipped silently while
 * NavigationHolder.sharedNavigator is null.
 */
package app.misc

import android.content.Context
import logging.AppLogger
import app.nav.NavigationHolder
import com.appsflyer.AppsFlyerConversionListener

class AttributionListener(
    private val context: Context
) : AppsFlyerConversionListener {

    // ------ Listener methods ------- //

    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        // A missing or non-Boolean value counts as not a first launch, so nothing is recorded.
        val isFirstLaunch = conversionData["is_first_launch"] as? Boolean

        if (isFirstLaunch != null && isFirstLaunch) {
            // A missing status becomes "", which matches neither branch, so the install event is
            // still logged with an empty map.
            val afStatus = conversionData["af_status"] as? String ?: ""

            val attributionData = mutableMapOf<String, String>()
            // Only keys present with String values are copied under their new names. For example,
            // media_source "x" becomes channel "x".
            if (afStatus == "Non-organic") {

                // Convert AppsFlyer attribution keys to the app's analytics param names
                val afKeyToAnalyticsParam = mapOf(
                    "media_source" to "channel",
                    "campaign" to "campaign",
                    "adset" to "adset",
                    "adset_id" to "adsetId",
                    "adgroup" to "adgroup",
                    "adgroup_id" to "adgroupId",
                    "af_keywords" to "keywords",
                    "campaign_id" to "fbCampaignId",
                )

                afKeyToAnalyticsParam.forEach {
                    val afParamName = it.key
                    val analyticsParamName = it.value

                    (conversionData[afParamName] as? String)?.let {
                        attributionData[analyticsParamName] = it
                    }
                }
            } else if (afStatus == "Organic") {
                // Organic installs get fixed values for both channel and campaign.
                attributionData["channel"] = "organic"
                attributionData["campaign"] = "organic"
            }

            // User properties are set before the install event is logged.
            attributionData.forEach {
                NavigationHolder.sharedNavigator?.setUserProperty(it.key, it.value)
            }
            NavigationHolder.sharedNavigator?.logEvent(
                "install",
                eventData = attributionData
            )
        }
    }

    override fun onConversionDataFail(errorMessage: String) {
        // The message is wrapped in an Exception so it goes through the error logger.
        AppLogger.logError(Exception("AF Conversion Fail: $errorMessage"))
    }

    override fun onAppOpenAttribution(conversionData: MutableMap<String, String>) {
        // Each pair is logged on its own and nothing is sent to analytics.
        conversionData.forEach { attribute ->
            AppLogger.log("onAppOpenAttribution: key: ${attribute.key}, value ${attribute.value}")
        }
    }

    override fun onAttributionFailure(errorMessage: String) {
        AppLogger.logError(Exception("AF Attribution FAIL: $errorMessage"))
    }


}
