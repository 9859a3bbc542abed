/*
 * Drives native audio output for a metronome and a backing track. Construction queues engine
 * setup: it reads the device output sample rate and frames per buffer, passes them to native code,
 * initializes the engine, then queues loading the tick.mp3 asset. onStart and onResume start the
 * stream and onStop or a non-keepAudioUp pause stops it, with engineStarted keeping a started
 * stream from being started again. A base arrangement naming a backtrack file sends a backTrack
 * hold reason to the conductor, and loadBackTrack decodes the file then schedules the same hold
 * reason, reporting a decode failure with a toast. Native calls run as tasks on
 * schedulerProvider.computation(), except the toast, which runs on mainThread().
 */
package com.quaritor.learn.violin.music.components

import android.content.Context
import android.content.res.AssetManager
import android.media.AudioManager
import app.music.Arrangement
import app.conductor.Conductor
import app.conductor.HoldReason
import logging.AppLogger
import app.nav.NavigationHolder
import schedulers.SchedulerProvider
import java.util.concurrent.atomic.AtomicBoolean

class AudioOutputEngine(schedulerProvider: SchedulerProvider, private val context: Context, conductor: Conductor) : ArrangementComponent(schedulerProvider, conductor) {

    override val TAG = "AudioOutputEngine"

    /**
     * Guards startEngine; set on the caller thread before the native start is queued and cleared
     * by stopEngine.
     */
    private val engineStarted = AtomicBoolean(false)

    init {
        // Runs at construction, so the native engine is set up before any lifecycle callback.
        initEngine()
    }

    override fun onPause(keepAudioUp: Boolean) {
        super.onPause(keepAudioUp)

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onPause(keepAudioUp: $keepAudioUp), Thread: ${Thread.currentThread().name}")
        if (!keepAudioUp) stopEngine()
    }

    override fun onStart() {
        super.onStart()

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onStart(), Thread: ${Thread.currentThread().name}")

        startEngine()
    }

    override fun onResume() {
        super.onResume()
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onResume(), Thread: ${Thread.currentThread().name}")
        startEngine()
    }

    override fun onStop() {
        super.onStop()
        // Unlike onPause, onStop always stops the stream.
        stopEngine()
    }

    override fun onArrangement(arrangement: Arrangement) {
        super.onArrangement(arrangement)

        // Both conditions are needed; an arrangement without a backtrack filename, or one that is
        // not the base arrangement, sends no request.
        if (arrangement.backtrackFilename != null && arrangement.isBaseArrangement) {
            notifyBackTrackReady()
        }
    }

    private fun stopEngine() {
        // Cleared before the native stop is queued, so a following startEngine is not skipped.
        engineStarted.set(false)

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: stopEngine(), Thread: ${Thread.currentThread().name}")
        schedulerProvider.computation().scheduleDirect { stopStreamOnThread() }
    }

    private fun stopStreamOnThread() {
        stopStreamNative()
    }

    private fun initEngine() {

        AppLogger.debug("$TAG: initEngine(), Thread: ${Thread.currentThread().name}")

        schedulerProvider.computation().scheduleDirect {
            initEngineOnThread()
        }
    }

    private fun startEngine() {
        // onStart and onResume both call this; the second call is skipped until stopEngine clears
        // the flag.
        if (engineStarted.get()) return

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: startEngine(), Thread: ${Thread.currentThread().name}")
        engineStarted.set(true)
        schedulerProvider.computation().scheduleDirect { startStreamOnThread() }
    }

    private external fun stopStreamNative()

    private external fun initAudioEngineNative()

    fun playMetronome() {
        schedulerProvider.computation().scheduleDirect { playMetronomeNative() }
    }

    private external fun playMetronomeNative()

    fun loadBackTrack(backTrackPath: String) {
        schedulerProvider.computation().scheduleDirect { loadBackTrackOnThread(backTrackPath) }
    }

    private fun loadBackTrackOnThread(backTrackPath: String) {
        if (!setupBacktrackFromFileNative(backTrackPath)) {
            reportDecodeFailure()
        }

        // Called even after a decode failure, so the conductor gets the request whether or not the
        // file loaded.
        notifyBackTrackLoaded()
    }

    private external fun setupBacktrackFromFileNative(backTrackPath: String): Boolean

    /**
     * Queued as its own task from initEngineOnThread, after initAudioEngineNative has returned.
     */
    private fun setupMetronome() {
        schedulerProvider.computation().scheduleDirect { setupMetronomeOnThread() }
    }

    private fun setupMetronomeOnThread() {
        val assetManager = context.assets
        setupMetronomeNative("tick.mp3", assetManager)
    }

    private external fun setupMetronomeNative(metronomeFileName: String, assetManager: AssetManager): Boolean

    private fun reportDecodeFailure() {
        // A Toast has to be shown from the main thread, while decoding runs on a computation task.
        schedulerProvider.mainThread().scheduleDirect { showBackTrackError() }
    }

    private fun showBackTrackError() {
        AppLogger.error("Backtrack decode failure")
        android.widget.Toast.makeText(context, com.quaritor.learn.violin.R.string.backtrack_error_string, android.widget.Toast.LENGTH_SHORT).show()
    }

    /**
     * getProperty returns strings; for "48000" and "192" the native defaults become a sample rate
     * of 48000 and 192 frames per burst, and toInt throws if a value is not a number.
     */
    private fun initEngineOnThread() {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val nativeSampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)
        val nativeSampleBufSize = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER)

        val framesPerBurst = nativeSampleBufSize.toInt()
        val sampleRate = nativeSampleRate.toInt()

        setDefaultStreamValuesNative(sampleRate, framesPerBurst)

        initAudioEngineNative()

        setupMetronome()
    }

    private fun startStreamOnThread() {
        startStreamNative()
    }

    private external fun startStreamNative()

    private external fun setDefaultStreamValuesNative(sampleRate: Int, framesPerBurst: Int)

    /**
     * Sent when the arrangement arrives, before loading; notifyBackTrackLoaded uses
     * scheduleRequest instead once decoding has been tried.
     */
    fun notifyBackTrackReady() {
        conductor.sendRequest(HoldReason.backTrack())
    }

    fun notifyBackTrackLoaded() {
        conductor.scheduleRequest(HoldReason.backTrack())
    }

    /**
     * This and the start, pause and resume methods below each queue one native backing-track call
     * on a computation task and return at once.
     */
    fun restartBackTrack() {
        schedulerProvider.computation().scheduleDirect { restartBackTrackOnThread() }
    }

    private fun restartBackTrackOnThread() {
        restartBackTrackNative()
    }

    private external fun restartBackTrackNative()

    fun pauseBackTrack() {
        schedulerProvider.computation().scheduleDirect { pauseBackTrackOnThread() }
    }

    private fun pauseBackTrackOnThread() {
        pauseBackTrackNative()
    }

    fun startBackTrack() {
        schedulerProvider.computation().scheduleDirect { startBackTrackOnThread() }
    }

    private fun resumeBackTrackOnThread() {
        resumeBackTrackNative()
    }

    fun resumeBackTrack() {
        schedulerProvider.computation().scheduleDirect { resumeBackTrackOnThread() }
    }

    private fun startBackTrackOnThread() {
        startBackTrackNative()
    }

    private external fun startBackTrackNative()

    private external fun pauseBackTrackNative()

    private external fun resumeBackTrackNative()

    companion object {

        // Loads the native library when the class is initialized, before any external function is
        // called.
        init {
            System.loadLibrary("quaritor-android-native")
        }
    }
}
