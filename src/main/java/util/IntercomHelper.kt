package util

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomSpace
import app.nav.NavigationHolder

/**
 * Hides the Intercom launcher button and in-app message popups.
 */
fun hideLauncher() {
    Intercom.client().apply {
        // Padding is reset so a later show without padding starts from zero.
        setBottomPadding(0)
        setLauncherVisibility(Intercom.GONE)
        setInAppMessageVisibility(Intercom.GONE)
    }
}

/**
 * Logs the support view event and opens the Intercom home space.
 */
fun openIntercomHome() {
    // The event is logged only when a shared navigator is set; the space opens either way.
    NavigationHolder.sharedNavigator?.logNamedEvent("viewSupport")
    Intercom.client().present(IntercomSpace.Home)
}

/**
 * Shows the Intercom launcher button and in-app message popups.
 *
 * @param padding Optional bottom padding (default = 0).
 */
fun showLauncherWithPadding(padding: Int = 0) {
    Intercom.client().apply {
        // Padding is applied before visibility so the launcher appears in its final position.
        setBottomPadding(padding)
        setLauncherVisibility(Intercom.VISIBLE)
        setInAppMessageVisibility(Intercom.VISIBLE)
    }
}

/**
 * Shows Intercom launcher button and in-app message popups with no padding.
 */
fun showLauncher() = showLauncherWithPadding(0)
