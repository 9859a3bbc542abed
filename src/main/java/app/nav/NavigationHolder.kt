/*
 * Holds one mutable, nullable Analytics reference that is null until something assigns it.
 */
package app.nav

import analytics.Analytics

object NavigationHolder {
    var sharedNavigator: Analytics? = null
}
