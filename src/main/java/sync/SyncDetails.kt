package sync

import settings.ContentSettings

/**
 * Login state and the last sync time of attempts. A change of content resets that time.
 */
interface SyncDetails : ContentSettings {
    fun isUserLoggedIn(): Boolean

    fun getLastSyncedTimeStamp(): String?

    fun resetTimeStamp()

    fun updateLastSyncedTimestamp()
}
