/*
 * Keeps attempts in a SyncAttemptArrayPersistence and rebuilds component states from that array
 * whenever they are read. Each new attempt is first uploaded through the sync source, and the
 * thread waits for the result. The attempt is then stored as synced or unsynced depending on that
 * result. On construction, a one-off job on the IO scheduler moves attempts from an older
 * UserState file into the array. Both public methods are synchronized on this instance.
 */
package com.quaritor.learn.violin.model.state

import android.annotation.SuppressLint
import android.content.Context
import com.google.protobuf.CodedInputStream
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState
import com.quaritor.learn.violin.model.proto.api.state.State.UserState
import com.quaritor.learn.violin.model.proto.internal.toSyncedAttempt
import com.quaritor.learn.violin.model.proto.internal.toUnSyncedAttempt
import com.quaritor.learn.violin.model.proto.internal.toUserState
import util.formatUnixTime
import logging.AppLogger
import app.nav.NavigationHolder
import schedulers.SchedulerProvider
import state.sync.AttemptSyncSource
import parsing.NumberParser
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ComponentStatePersistenceBox @Inject constructor(val appContext: Context,
                                   private val syncAttemptPersistence: SyncAttemptArrayPersistence,
                                   val schedulerProvider: SchedulerProvider,
                                   val syncService: AttemptSyncSource) : ComponentStatePersistence {

    /**
     * Recomputed on every read, so each call converts the whole stored attempt array into a new
     * UserState.
     */
    private val userStateCache: UserState
        get() = syncAttemptPersistence.getSyncAttemptArray().toUserState()

    init {
        // Runs asynchronously, so construction returns before migration ends and early reads may
        // not include migrated attempts yet.
        convertUserStateToSyncAttemptArrayIfNeeded()
    }

    @Synchronized
    override fun getComponentStateMap(): Map<String, ComponentState> {
        return userStateCache.componentStatesMap;
    }

    @Synchronized
    override fun addNewAttempt(attempt: Attempt) {
        var updateSucceeded = false
        try {
            // blockingGet holds the calling thread until the upload answers. Any error is logged
            // and leaves updateSucceeded false, so the attempt is still kept, as unsynced.
            updateSucceeded = syncService.uploadAttempt(attempt).blockingGet()
        } catch (e : Exception) {
            AppLogger.logError(e)
        }

        val syncableAttempt = if (updateSucceeded) { attempt.toSyncedAttempt() } else { attempt.toUnSyncedAttempt() }

        // The attempt is stored whatever the upload outcome was, and only its synced flag records
        // the difference.
        syncAttemptPersistence.addOrReplaceAttempts(listOf(syncableAttempt));
    }

    @SuppressLint("SimpleDateFormat")
    private fun convertUserStateToSyncAttemptArrayIfNeeded() {
        schedulerProvider.io().scheduleDirect {
            val legacyUserStateFile = File(appContext.filesDir, "typOwaRyNmWOw")
            // File.length returns 0 for a missing file too, so both a missing file and an empty
            // file skip the migration.
            if (legacyUserStateFile.length() == 0L) { return@scheduleDirect }
            NavigationHolder.sharedNavigator?.leaveBreadcrumb("convertUserState")

            AppLogger.info("old UserState file present, converting it to SyncAttemptArray file")

            val userState = FileInputStream(legacyUserStateFile).use { UserState.parseFrom(CodedInputStream.newInstance(DataInputStream(it))) }
            // Flattens the attempts of every component state into one list, following the map's
            // iteration order.
            val attemptList = userState.componentStatesMap.values.fold(mutableListOf<Attempt>()) { acc, componentState ->
                acc.addAll(componentState.attemptsList);
                acc
            };
            // A timestamp that parses as a long is reformatted with formatUnixTime. An attempt
            // whose timestamp does not parse (for example "abc") becomes null and is dropped
            // below.
            val attemptListWithAdjustedTimestamps = attemptList.map { attempt ->
                val convertedTimeStamp = NumberParser.parseLongOrNull(attempt.timestamp)?.let { formatUnixTime(it) }
                convertedTimeStamp?.let { attempt.toBuilder().setTimestamp(it).build() }
            }
            val syncAttemptListWithUpdatedTimestamps = attemptListWithAdjustedTimestamps.map { it?.toUnSyncedAttempt() }.filterNotNull()

            // The legacy file is deleted only when the store reports success. If the store fails,
            // the file remains and is converted again on a later construction.
            if (syncAttemptPersistence.addOrReplaceAttempts(syncAttemptListWithUpdatedTimestamps)) {
                legacyUserStateFile.delete()
            }
        }
    }
}
