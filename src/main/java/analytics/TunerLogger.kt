package analytics

import app.music.ViolinString
import app.nav.NavigationHolder
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerLocation
import javax.inject.Inject

/**
 * Tuner events: opening the tuner (from a lesson or the menu), a string reaching tune, and the
 * tuner help screen.
 */
class TunerLogger @Inject constructor() {

    fun logTunerOpened(location: TunerLocation, strings: List<ViolinString>) {
        NavigationHolder.sharedNavigator?.logEvent(
            "tunerOpened",
            mapOf("location" to location.name, "strings" to strings.joinToString(",") { it.name })
        )
    }

    /**
     * The menu tuner reopening is logged like any other opening.
     */
    fun logTunerMenu(location: TunerLocation, strings: List<ViolinString>) = logTunerOpened(location, strings)

    fun logStringTuned(string: ViolinString) {
        NavigationHolder.sharedNavigator?.logEvent("tunerStringTuned", mapOf("string" to string.name))
    }

    fun logHelpOpen() {
        NavigationHolder.sharedNavigator?.logNamedEvent("tunerHelpOpened")
    }

    fun logVideoSelected(videoName: String) {
        NavigationHolder.sharedNavigator?.logEvent("tunerHelpVideoSelected", mapOf("name" to videoName))
    }
}
