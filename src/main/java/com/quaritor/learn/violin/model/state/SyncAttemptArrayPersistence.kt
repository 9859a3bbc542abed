package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.internal.java.SyncState

/**
 * Stores every attempt of the user on the device, each marked synced or not synced with the backend.
 */
interface SyncAttemptArrayPersistence {
    fun getSyncAttemptArray(): SyncState.SyncAttemptArray

    /**
     * An attempt with the same id and timestamp as a stored one replaces it, so a synced copy
     * replaces the unsynced one; any other attempt is added.
     */
    fun addOrReplaceAttempts(attempts: List<SyncState.SyncAttempt>): Boolean

    fun clearSyncAttemptArray(): Boolean
}
