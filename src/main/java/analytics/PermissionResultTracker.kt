/*
 * Turns a batch of runtime-permission results into named analytics events, sent through the shared
 * navigator using the mappings in PermissionEvents.
 */
package analytics

import app.nav.NavigationHolder

class PermissionResultTracker {
    companion object {
        /**
         * Keys are permission names and values are true when granted. Grants are logged before
         * denials, and permissions without a mapped event are skipped. For example, {RECORD_AUDIO:
         * false, CAMERA: true} logs only denyMicPermission.
         */
        fun onPermissionResults(results: Map<String, Boolean>) {
            val grantedPermissions = results.filterValues { it }.keys.toList()
            val deniedPermissions = results.filterValues { !it }.keys.toList()
            trackGrantedPermissions(grantedPermissions)
            trackDeniedPermissions(deniedPermissions)
        }

        private fun trackDeniedPermissions(deniedPermissions: List<String>) {
            deniedPermissions.forEach {
                val eventName = toDenyEvent(it)
                if (eventName != null) NavigationHolder.sharedNavigator?.logNamedEvent(eventName)
            }
        }

        private fun trackGrantedPermissions(grantedPermissions: List<String>) {
            grantedPermissions.forEach {
                val eventName = toGrantEvent(it)
                if (eventName != null) NavigationHolder.sharedNavigator?.logNamedEvent(eventName)
            }
        }
    }
}
