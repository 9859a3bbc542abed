/*
 * Feeds conversion maps straight to AttributionListener.onConversionDataSuccess, with an in-memory
 * Analytics installed as NavigationHolder.sharedNavigator. It then compares what was recorded
 * against the expected properties and events. JUnit makes a new instance for each test, so the
 * recorders start empty, and tearDown clears the shared navigator.
 */
package app.misc

import analytics.Analytics
import android.app.Application
import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.accounts.Student
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * AppsFlyer conversion data on the first launch becomes user properties and an "install" event:
 * non-organic installs carry the renamed String attribution fields, organic ones a fixed
 * "organic" channel and campaign, and later launches record nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttributionListenerTest {

    /**
     * A later write to the same key overwrites the earlier one, so the map holds the last value
     * set for each property.
     */
    private val userProperties = mutableMapOf<String, Any>()
    private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

    /**
     * Only logEvent and setUserProperty record anything; the other Analytics calls do nothing.
     */
    private val recorder = object : Analytics {
        override fun logEvent(name: String, eventData: Map<String, Any?>) { events += name to eventData }
        override fun setUserProperty(key: String, value: Any) { userProperties[key] = value }
        override fun identify(student: Student) = Unit
        override fun reset() = Unit
        override fun leaveBreadcrumb(eventName: String) = Unit
        override fun logNamedEvent(eventName: String) = Unit
        override fun logException(exception: Throwable) = Unit
    }

    private fun convert(data: Map<String, Any>) {
        // Set before the listener is built, so the listener finds the recorder whenever it looks
        // up analytics.
        NavigationHolder.sharedNavigator = recorder
        AttributionListener(RuntimeEnvironment.getApplication()).onConversionDataSuccess(data)
    }

    @After
    fun tearDown() {
        NavigationHolder.sharedNavigator = null
    }

    @Test
    fun nonOrganicFirstLaunchCopiesOnlyTheStringAttributionFields() {
        // adset_id is an Int and other is not an attribution field, so neither reaches the output.
        // media_source becomes channel and campaign_id becomes fbCampaignId.
        convert(mapOf("is_first_launch" to true, "af_status" to "Non-organic", "media_source" to "video_ads",
            "campaign" to "spring", "adset_id" to 42, "campaign_id" to "c-9", "other" to "ignored"))

        val expected = mapOf("channel" to "video_ads", "campaign" to "spring", "fbCampaignId" to "c-9")
        assertEquals(expected, userProperties)
        // The install event carries exactly the same map as the user properties.
        assertEquals(listOf("install" to expected), events)
    }

    @Test
    fun organicFirstLaunchIsTaggedOrganic() {
        // An Organic status wins over media_source, which is ignored in this case.
        convert(mapOf("is_first_launch" to true, "af_status" to "Organic", "media_source" to "video_ads"))

        val expected = mapOf("channel" to "organic", "campaign" to "organic")
        assertEquals(expected, userProperties)
        assertEquals(listOf("install" to expected), events)
    }

    @Test
    fun laterLaunchRecordsNothing() {
        // With is_first_launch false, nothing is recorded even though a status is present.
        convert(mapOf("is_first_launch" to false, "af_status" to "Organic"))

        assertEquals(emptyMap<String, Any>(), userProperties)
        assertEquals(emptyList<Any>(), events)
    }
}
