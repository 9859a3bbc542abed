/*
 * Bridges lifecycle callbacks to native code that starts an audio engine, records audio files and
 * reports a frequency value on each time event. onStart initializes and starts the engine and
 * queues the first recording 150 ms later. Each final score or reset stops the current recording,
 * emits the result paired with that recording's file path, and queues a new recording 650 ms
 * later. onStop stops recording, disables further recordings, emits a closing state chosen by
 * recording origin, and stops the engine. Recording calls run on schedulerProvider.single() and
 * engine and frequency calls on computation(), so the atomic flags are read and written across
 * those threads and the caller's.
 */
package com.quaritor.learn.violin.music.components

import android.content.Context
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.audio.RecordingOrigin
import com.quaritor.learn.violin.model.repository.StackDebouncer
import app.music.ExerciseState as ExerciseResult
import app.music.ExerciseScore
import app.music.FrequencyEvent
import app.music.TimeEvent
import app.conductor.Conductor
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import app.nav.NavigationHolder
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ArrangementFrequencyEventService(
        schedulerProvider: SchedulerProvider,
        private val context: Context,
        private val stackDebouncer: StackDebouncer,
        conductor: Conductor
) : ArrangementComponent(schedulerProvider, conductor), OutputProvider<FrequencyEvent> {

    override val TAG = "ArrangementFrequency"

    /**
     * Set on the caller thread before the native start or stop is queued, so startEngine runs
     * only once per stop.
     */
    private val engineRunning = AtomicBoolean(false)
    /**
     * Set true just before ndkStartRecording and cleared after a stop, so ndkStopRecording is
     * called only when a recording was started.
     */
    private val recording = AtomicBoolean(false)
    /**
     * Starts true. quitRecording clears it and enableRecording sets it again; while it is false,
     * no native recording is started.
     */
    private val recordingEnabled = AtomicBoolean(true)

    /**
     * Emitted from computation-scheduler tasks; a subscriber gets only events produced after it
     * subscribes.
     */
    private val frequencyEvents = PublishSubject.create<FrequencyEvent>()

    // Each exercise result is paired with the path of the audio file recorded for it
    private val scoreEvents = PublishSubject.create<Pair<ExerciseResult, String?>>()

    /**
     * Read by initEngineOnThread for the focused flag and by quitRecording for the closing state;
     * a value set after initEngineOnThread has run does not change the flag already passed.
     */
    private var recordingOrigin: RecordingOrigin? = null
    /**
     * Replaced by each startRecordingOnThread; emitResult reads it on the caller thread, so a
     * result is paired with the file of the recording that is just ending.
     */
    private var currentAudioFilePath: String? = null

    fun setRecordingOrigin(recordingOrigin: RecordingOrigin) {
        this.recordingOrigin = recordingOrigin
    }

    /**
     * Every final score goes through publishResult; each call adds a separate subscription kept in
     * compositeDisposable.
     */
    fun setScoreObservable(scoreObservable: Observable<ExerciseScore>) {
        scoreObservable
                .subscribeOn(schedulerProvider.single())
                .subscribe { finalScore -> publishResult(ExerciseResult.Finished(finalScore)) }
                .addTo(compositeDisposable)
    }

    /**
     * The stop is queued, the result is emitted at once with the current path, and a new recording
     * is queued with the default 650 ms delay.
     */
    private fun publishResult(state: ExerciseResult) {
        stopRecordingAsync()
        emitResult(state)
        scheduleRecording()
    }

    @Synchronized
    private fun stopRecordingAsync() {
        schedulerProvider.single().scheduleDirect { stopRecordingOnThread() }
    }

    /**
     * compareAndSet clears the flag after the native stop, and does nothing when no recording was
     * running.
     */
    private fun stopRecordingOnThread() {
        if (recording.get()) {
            NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: ndk stopRecording() called, Thread: ${Thread.currentThread().name}")
            ndkStopRecording()
        }
        recording.compareAndSet(true, false)
    }

    private external fun ndkStopRecording()

    @Synchronized
    private fun emitResult(state: ExerciseResult) {
        scoreEvents.onNext(Pair(state, currentAudioFilePath))
    }

    private fun scheduleRecording(debouncePeriodInMillis: Long = 650) {
        schedulerProvider.single().scheduleDirect(
                { startRecordingOnThread() }, debouncePeriodInMillis, TimeUnit.MILLISECONDS
        )
    }

    /**
     * A new path is taken on each call even when recording is disabled; if getNewAudioFilePath
     * returns null, nothing starts and later results carry a null path.
     */
    private fun startRecordingOnThread() {
        currentAudioFilePath = AudioLogUploader.getNewAudioFilePath(context)
        currentAudioFilePath?.let {
            if (recordingEnabled.get()) {
                NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: ndk startRecording() at $it, Thread: ${Thread.currentThread().name}")
                recording.set(true)
                ndkStartRecording(it)
            }
        }
    }

    private external fun ndkStartRecording(internalFullPath: String)

    private external fun ndkGetFrequency(): Double

    /**
     * The flag is cleared on the caller thread before the native stop is queued, so a following
     * startEngine is not skipped.
     */
    fun stopEngine() {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: stopEngine() called, Thread: ${Thread.currentThread().name}")

        engineRunning.set(false)
        schedulerProvider.computation().scheduleDirect { stopEngineOnThread() }
    }

    override fun onPause(keepAudioUp: Boolean) {
        super.onPause(keepAudioUp)
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onPause(keepAudioUp: $keepAudioUp), Thread: ${Thread.currentThread().name}")
        // With keepAudioUp true the engine keeps running through the pause.
        if (!keepAudioUp) stopEngine()
    }

    override fun onReset() {
        super.onReset()
        // Goes through publishResult, so a reset also ends the current recording and schedules a
        // fresh one.
        publishResult(ExerciseResult.Playing(false))
    }

    override fun onResume() {
        super.onResume()
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onResume(), Thread: ${Thread.currentThread().name}")
        startEngine()
    }

    override fun onStart() {
        super.onStart()

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onStart(), Thread: ${Thread.currentThread().name}")

        initEngine()
        startEngine()

        // Shorter than the 650 ms used after each result.
        scheduleRecording(150)
    }

    override fun onStop() {
        super.onStop()

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: onStop(), Thread: ${Thread.currentThread().name}")
        stopRecordingAsync()

        // Clearing recordingEnabled makes any recording start already queued by publishResult do
        // nothing until enableRecording is called.
        quitRecording()
        stopEngine()
    }

    private fun quitRecording() {

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: quitRecording(), Thread: ${Thread.currentThread().name}")

        recordingEnabled.set(false)
        // PLAYBOARD, SHEETMUSIC, SONGPAGE or an unset origin give Idle, MENUTUNER gives Stopped
        // and LESSONTUNER gives Paused.
        emitResult(
                when (recordingOrigin) {
                    RecordingOrigin.PLAYBOARD,
                    RecordingOrigin.SHEETMUSIC, RecordingOrigin.SONGPAGE, null -> ExerciseResult.Idle
                    RecordingOrigin.MENUTUNER -> ExerciseResult.Stopped
                    RecordingOrigin.LESSONTUNER -> ExerciseResult.Paused
                }
        )
    }

    override fun observeOutput(): Observable<FrequencyEvent> = frequencyEvents

    fun getScoreEvents(): Observable<Pair<ExerciseResult, String?>> = scoreEvents

    /**
     * Sets the flag only if it is false and discards the Boolean; it starts no recording itself,
     * the next scheduleRecording does.
     */
    fun enableRecording(): kotlin.Unit = recordingEnabled.compareAndSet(false, true).let {}

    override fun onTime(time: TimeEvent) {
        super.onTime(time)
        // The native read runs on a computation-scheduler task, so frequency events reach
        // subscribers off the caller's thread.
        schedulerProvider.computation().scheduleDirect {
            emitFrequency(time)
        }
    }

    private fun emitFrequency(time: TimeEvent) {
        // toInt truncates toward zero, so 440.9 becomes 440.
        frequencyEvents.onNext(FrequencyEvent(ndkGetFrequency().toInt(), time))
    }

    fun startEngine() {
        // Skips when already running; stackDebouncer.endDebounceInMillis(1500) is called only for
        // a start that gets past this check.
        if (engineRunning.get()) return

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: startEngine(), Thread: ${Thread.currentThread().id}")
        engineRunning.set(true)
        schedulerProvider.computation().scheduleDirect { startEngineOnThread() }
        stackDebouncer.endDebounceInMillis(1500)
    }

    private fun startEngineOnThread() {
        ndkStartEngine()
    }

    private external fun ndkStartEngine()

    fun initEngine() {

        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG: initEngine() called, Thread: ${Thread.currentThread().name}, recording origin $recordingOrigin")

        schedulerProvider.computation().scheduleDirect { initEngineOnThread() }
    }

    private fun initEngineOnThread() {
        // focused is false only for PLAYBOARD and SHEETMUSIC; any other origin, or none, passes
        // true.
        ndkInitEngine(RecordingOrigin.PLAYBOARD != recordingOrigin
                && RecordingOrigin.SHEETMUSIC != recordingOrigin
        )
    }

    private external fun ndkInitEngine(focused: Boolean)

    private fun stopEngineOnThread() {
        ndkStopEngine()
    }

    private external fun ndkStopEngine()


    companion object {

        // The companion's init runs when the class is initialized, loading the native library
        // before any external function is called.
        init {
            System.loadLibrary("quaritor-android-native")
        }
    }
}
