/*
 * Drives a backing track's state from the arrangement and the playback lifecycle. When an
 * arrangement arrives, its backtrack path is resolved either locally or through the asset
 * downloader, while a conductor hold keeps playback waiting for the result. That outcome, and the
 * pause, reset, resume and beat callbacks from the base component, become BackTrackState values
 * published on one subject for a player to observe.
 */
package com.quaritor.learn.violin.music.components

import android.content.Context
import android.widget.Toast
import app.conductor.Conductor
import app.conductor.HoldReason
import app.music.Arrangement
import app.music.ArrangementType
import app.music.TempoEvent
import observers.ResultObserver
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.audio.AssetDownloader
import io.reactivex.subjects.BehaviorSubject
import logging.AppLogger
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

class BackTrackComponent(private val context: Context, schedulerProvider: SchedulerProvider,
                         private val audioDownloader: AssetDownloader, conductor: Conductor):
        ArrangementComponent(schedulerProvider, conductor) {

    override val TAG: String
        get() = "BackTrack"

    sealed class BackTrackState {
        object Loading: BackTrackState()
        object Idle: BackTrackState()
        data class Ready(val filePath: String): BackTrackState()
        object Resumed: BackTrackState()
        object Playing: BackTrackState()
        object Paused: BackTrackState()
        object Failed: BackTrackState()
    }
    /**
     * Set by onReset and cleared when a beat lands on a track-name note; while it is set, onResume
     * emits nothing.
     */
    private val resetFlag = AtomicBoolean(false)
    /**
     * A BehaviorSubject, so a late subscriber at once gets the latest state; it stays empty until
     * the first emitState runs.
     */
    private val stateSubject: BehaviorSubject<BackTrackState> = BehaviorSubject.create()
    val state: BehaviorSubject<BackTrackState> get() = stateSubject

    /**
     * Sends the backtrackDownloading hold before downloading; the success and failure paths both
     * schedule the same reason, so the hold is released however the download ends.
     */
    private fun startDownload(request: AssetDownloader.Request) {
        conductor.sendRequest(HoldReason.backtrackDownloading)
        val downloadSingle = audioDownloader.downloadAssetForRequest(request)
        downloadSingle.subscribe(object : ResultObserver<AssetDownloader.Response>() {
            override fun onSuccess(response: AssetDownloader.Response) {
                super.onSuccess(response)
                val success = response as AssetDownloader.Response.Success
                onDownloadSuccess(success.downloadedFilePath)
            }

            override fun onError(error: Throwable) {
                super.onError(error)
                AppLogger.logError(error)
                onDownloadFailure()
            }

        })
    }

    private fun onDownloadSuccess(s: String) {
        AppLogger.log("Download success $s")
        emitState(BackTrackState.Ready(s))
        conductor.scheduleRequest(HoldReason.backtrackDownloading)
    }

    private fun requestBackTrack(s: String) {
        AppLogger.log("back track asset $s")
        emitState(BackTrackState.Loading)
        if (s.startsWith("file://")) {
            val index = s.substringAfter("file://")
            schedulerProvider.io().scheduleDirect {
                onDownloadSuccess(index)
            }
        } else {
            // Each remote request gets a fresh 32-character hex id from a random UUID with its
            // dashes removed.
            val id = UUID.randomUUID().toString().replace("-", "")
            val request = AssetDownloader.Request(AssetDownloader.Type.BACKTRACK, s, id)
            startDownload(request)
        }
    }

    private fun showBackTrackError() {
        AppLogger.error("Backtrack download failure")

        // A Toast must be shown on the main thread, and the failure callback may run elsewhere, so
        // the Toast is posted there.
        schedulerProvider.mainThread().scheduleDirect {
            Toast.makeText(context, R.string.backtrack_error_string, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onDownloadFailure() {
        emitState(BackTrackState.Failed)
        showBackTrackError()
        conductor.scheduleRequest(HoldReason.backtrackDownloading)
    }

    private fun emitState(event: BackTrackState) {
        // Every emission is posted to the single scheduler, so onNext calls from io, computation
        // or download callbacks are serialized on one thread.
        schedulerProvider.single().scheduleDirect {
            stateSubject.onNext(event)
        }
    }

    override fun onArrangement(arrangement: Arrangement) {
        super.onArrangement(arrangement)
        val filePath = arrangement.backtrackFilename
        if (filePath != null && arrangement.isBaseArrangement) {
            requestBackTrack(filePath)
        }
    }

    override fun onBeat(beat: TempoEvent) {
        super.onBeat(beat)
        // A missing arrangement, or no track-name note at this beat's 64ths index, yields false
        // and emits nothing.
        val events = baseArrangement?.getNotesAt(beat._64thsIndex)
        val didNameTrack = events?.filter {
            it.type is ArrangementType.TrackNameArrangement
        }?.isNotEmpty() ?: false
        if (didNameTrack) {
            resetFlag.set(false)
            emitState(BackTrackState.Playing)
        }
    }


    override fun onPause(hold: Boolean) {
        super.onPause(hold)
        emitState(BackTrackState.Paused)
    }

    /**
     * Reset reports Paused and raises the flag, so a later RESUME stays silent until playback
     * reaches a track-name note and emits Playing.
     */
    override fun onReset() {
        super.onReset()
        resetFlag.set(true)
        emitState(BackTrackState.Paused)
    }

    override fun onResume() {
        super.onResume()
        if (resetFlag.get()) {
            return
        }
        emitState(BackTrackState.Resumed)
    }
}
