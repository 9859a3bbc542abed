/*
 * Moves attempts between local sync storage and the server, and wraps each operation in a lazy
 * RxJava Single whose work runs on subscription. A download fetches the attempts since the stored
 * last-synced timestamp and stores them as synced attempts. The timestamp advances only if that
 * storage succeeds. A batch upload collects the stored attempts not yet marked synced, cleans and
 * validates them, and posts them as one array. On HTTP 200 it writes them back as synced. Each
 * operation first checks login, and network calls block the subscribing thread through
 * blockingGet.
 */
package state.sync

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.AttemptArray
import com.quaritor.learn.violin.model.proto.internal.java.SyncState.SyncAttempt
import com.quaritor.learn.violin.model.proto.internal.sanitize
import com.quaritor.learn.violin.model.proto.internal.isValid
import com.quaritor.learn.violin.model.proto.internal.toSyncedAttempt
import com.quaritor.learn.violin.model.proto.internal.unpackInternalAttempt
import com.quaritor.learn.violin.model.proto.internal.wrapInAttemptArray
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistence
import com.quaritor.learn.violin.model.state.wrapInArray

import app.nav.NavigationHolder
import app.network.AppException
import app.network.DataException
import app.network.NetworkException
import app.network.SyncAttemptApi
import app.network.isAuthFailure
import app.network.isServerError

import com.google.protobuf.util.JsonFormat

import logging.AppLogger

import io.reactivex.Single
import io.reactivex.SingleEmitter

import sync.SyncDetails

import java.net.HttpURLConnection
import java.util.Locale
import javax.inject.Inject

/**
 * Two SyncDetails are injected: loginDetailsProvider is used only for isUserLoggedIn, and
 * syncDetailsProvider only for reading and updating the last-synced timestamp.
 */
class AttemptSyncRepository @Inject constructor(
    private val stateApiService: SyncAttemptApi,
    private val syncAttemptArrayPersistence: SyncAttemptArrayPersistence,
    private val syncDetailsProvider: SyncDetails,
    private val loginDetailsProvider: SyncDetails
) : AttemptSyncSource {

    /**
     * Converts each sent attempt to its synced form and hands all of them to addOrReplaceAttempts;
     * the Boolean result lets the upload report false when storing failed.
     */
    private fun persistAttempts(attempts: List<Attempt>): Boolean {
        val newSyncedStateAttempts = attempts.map { attempt -> attempt.toSyncedAttempt() }
        return syncAttemptArrayPersistence.addOrReplaceAttempts(newSyncedStateAttempts)
    }

    private fun runDownloadAttempts(emitter: SingleEmitter<Int>) {
        // Checked before any network work; without a login the Single fails with AppException and
        // nothing is requested.
        if (!loginDetailsProvider.isUserLoggedIn()) {
            AppLogger.error("Failure, nobody logged in, work not scheduled")
            emitter.onError(AppException("No Acme Token Stored"))
            return
        }

        val lastSyncedTimestamp = syncDetailsProvider.getLastSyncedTimeStamp()
        val attemptsDownloaded: Int
        try {
            // A missing timestamp is passed as an empty string; blockingGet waits on this thread
            // and rethrows request failures into the catch below.
            val incomingAttemptArray = stateApiService.fetchSyncAttempts(lastSyncedTimestamp ?: "").blockingGet()
            val newSyncAttemptList = incomingAttemptArray.attemptsList.map { it.toSyncedAttempt() }

            // logging
            AppLogger.debug("Server attempts count = ${incomingAttemptArray.attemptsCount}")
            // The timestamp moves forward only after a successful save, so a failed save leaves
            // the same window to be fetched again on the next download.
            val saveSuccess = saveServerAttempts(newSyncAttemptList)
            if (saveSuccess) {
                markLastSynced()
            }
            // The emitted count is the server's attempt count, even when saving failed and the
            // timestamp was left unchanged.
            attemptsDownloaded = incomingAttemptArray.attemptsCount
        } catch (throwable: Exception) {
            // log error
            AppLogger.error("Failed to get Attempts, throwable thrown, $throwable")
            // Only server errors that are not auth failures go to the navigator's exception log,
            // but every exception ends the Single with a DataException wrapping the cause.
            if (throwable.isServerError() && !throwable.isAuthFailure()) {
                NavigationHolder.sharedNavigator?.logException(throwable)
                AppLogger.error("Failure to get attempts from app or server error")
            }
            emitter.onError(DataException("Failed to download attempts", throwable))
            return
        }
        emitter.onSuccess(attemptsDownloaded)
    }

    /**
     * Builds the upload payload in three filters: it drops attempts flagged synced, drops those
     * that unpack to null, and keeps sanitized attempts that pass isValid. For example, five
     * stored, two synced, one unpacking to null and one invalid leaves one to send.
     */
    private fun getUnsyncedAttemptArray(): AttemptArray {
        val internalAttemptArray = syncAttemptArrayPersistence.getSyncAttemptArray()

        // exclude synced attempts
        val unSyncedInternalAttempts =
            internalAttemptArray.syncAttemptsList.filter { internalAttempt -> !internalAttempt.isAttemptSynced }

        // clean stored attempts minus knock off internal details
        val unsyncedAttempts =unSyncedInternalAttempts.map { it.unpackInternalAttempt() }.filterNotNull()
        // clean stored attempts
        val cleanedUnSynedAttempts = unsyncedAttempts.map { it.sanitize() }.filter {
            it.isValid()
        }

        return cleanedUnSynedAttempts.wrapInAttemptArray()
    }

    private fun runUploadAttempts(emitter: SingleEmitter<Boolean>) {
        if (!loginDetailsProvider.isUserLoggedIn()) {
            AppLogger.error("Failure, nobody logged in, work not scheduled")
            emitter.onError(AppException("No Acme Token Stored"))
            return
        }

        // An empty pending list is treated as success without contacting the server.
        val attemptArray = getPendingAttemptArray()
        if (attemptArray.attemptsList.isEmpty()) {
            // all good, attempts aren't there...
            AppLogger.error("No attempts to upload, exiting")
            emitter.onSuccess(true) // success indeed
            return
        }

        try {
            // post attempts to server
            val serverResponse =
                stateApiService.postSyncAttempts(attemptArray).blockingGet()
            // check status is good
            when (serverResponse.httpStatus) {
                // Only HTTP 200 marks the sent attempts synced; any other status, or a failed
                // save, emits false instead of an error, leaving those attempts pending for the
                // next upload.
                HttpURLConnection.HTTP_OK -> {
                    // persist attempts to synced table
                    if (!persistAttempts(attemptArray.attemptsList)) {
                        emitter.onSuccess(false)
                        return
                    }
                }
                else -> {
                    emitter.onSuccess(false)
                    return
                }
            }
        } catch (throwable: Exception) {
            // log error
            AppLogger.error("Failed to send Attempts, throwable thrown, $throwable")
            if (throwable.isServerError() && !throwable.isAuthFailure()) {
                // The reported failure carries the default locale and the JSON of the whole
                // attempt array, while the error emitted to subscribers holds only a short message
                // and the cause.
                val failure = NetworkException(
                    "Failed to upload attempts, locale: ${Locale.getDefault()}: ${
                        JsonFormat.printer().print(attemptArray)
                    }", throwable
                )

                // report failure
                NavigationHolder.sharedNavigator?.logException(failure)
                AppLogger.error("Failure to send Attempts caused by app or server error")
            }
            emitter.onError(NetworkException("Failed to upload attempts", throwable))
            return
        }
        emitter.onSuccess(true) // success indeed
    }

    /**
     * Posts one attempt directly without reading or writing local storage, so success here never
     * marks anything synced.
     */
    private fun runUploadAttempt(attempt: Attempt, emitter: SingleEmitter<Boolean>) {
        if (!loginDetailsProvider.isUserLoggedIn()) {
            AppLogger.error("Failure, nobody logged in, work not scheduled")
            emitter.onError(AppException("No Acme Token Stored"))
            return
        }

        val attemptArray = attempt.wrapInArray()
        AppLogger.info("attempt upload: ${JsonFormat.printer().print(attempt)}")

        try {
            // post attempt to server
            val serverResponse =
                stateApiService.postSyncAttempts(attemptArray).blockingGet()
            // check status is good
            if (serverResponse.httpStatus != HttpURLConnection.HTTP_OK) {
                emitter.onSuccess(false)
                return
            }
        } catch (throwable: Exception) {
            // log error
            if (throwable.isServerError()) {
                val failure = NetworkException(
                    "Failed to upload attempts, locale: ${Locale.getDefault()}: ${
                        JsonFormat.printer().print(attemptArray)
                    }", throwable
                )
                // report failure
                NavigationHolder.sharedNavigator?.logException(failure)
                AppLogger.error("Failure to send Attempts caused by app or server error")
            }
            emitter.onError(NetworkException("Failed to upload attempts", throwable))
            return
        }
        emitter.onSuccess(true)
    }

    /**
     * Single.create defers the request until subscription, and each new subscription sends the
     * attempt again.
     */
    override fun uploadAttempt(attempt: Attempt): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            runUploadAttempt(attempt, emitter)
        }
    }

    private fun getPendingAttemptArray(): AttemptArray {
        return getUnsyncedAttemptArray()
    }

    private fun saveServerAttempts(attempts: List<SyncAttempt>): Boolean {
        return syncAttemptArrayPersistence.addOrReplaceAttempts(attempts)
    }

    private fun markLastSynced() {
        syncDetailsProvider.updateLastSyncedTimestamp()
    }

    override fun downloadAttempts(): Single<Int> {
        return Single.create { emitter ->
            runDownloadAttempts(emitter)
        }
    }

    /**
     * Subscribers get true both when nothing was pending and when the batch was accepted and
     * stored as synced.
     */
    override fun uploadAttempts(): Single<Boolean> {
        return Single.create { emitter ->
            runUploadAttempts(emitter)
        }
    }
}
