/*
 * Logs calendar connection choices. The URL and Google options share one event,
 * calendarConnectSyncChoice, told apart by openWith. Wanting sync is a separate named event.
 */
package analytics

import app.nav.NavigationHolder

object CalendarConnectAnalytics {

    fun trackConnectWithUrl() {
        trackCalendarChoice("url")
    }

    fun trackConnectWithGoogle() {
        trackCalendarChoice("googleCalendar")
    }

    private fun trackCalendarChoice(openWith: String) {
        NavigationHolder.sharedNavigator?.logEvent(
            "calendarConnectSyncChoice",
            mapOf("openWith" to openWith)
        )
    }

    fun trackWantsSync() {
        NavigationHolder.sharedNavigator?.logNamedEvent("calendarConnectWantsSync")
    }
}
