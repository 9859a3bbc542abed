package app.nav

import analytics.Analytics

/**
 * Process-wide and mutable; null until assigned, so every reader must handle null.
 */
var sharedNavigator: Analytics? = null
