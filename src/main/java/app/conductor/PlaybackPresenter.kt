/*
 * Coordinates an exercise's playback with the conductor and the audio-log uploader. Construction
 * requests the fullExerciseLoading hold, creates the arrangement event service and subscribes the
 * uploader to its score events and to the current lesson state, all held in one
 * CompositeDisposable. Holds and pause, resume and stop requests go to the conductor;
 * stopWithDelay marks a stop and drops the subscriptions 200 ms later, and openTunerMenu, allowed
 * once per stop, rebuilds them, restarts the exercise with the tuner's arrangement and cycles the
 * conductor through release and initialize.
 */
package app.conductor

import analytics.TunerLogger
import app.misc.getEnglishString
import app.music.Arrangement
import app.music.ViolinString
import app.music.toTimeEvent
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.audio.RecordingOrigin
import com.quaritor.learn.violin.model.sob.menuTunerComponent
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.music.components.ArrangementFrequencyEventService
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerLocation
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class PlaybackPresenter(
    private val conductor: Conductor,
    arrangementComponentFactory: ArrangementComponent.ComponentFactory,
    val audioLogUploader: AudioLogUploader,
    private val stateRepository: StateRepository,
    private val schedulerProvider: SchedulerProvider,
    private val tunerLogger: TunerLogger
) {
    /**
     * Holds both the score-upload and lesson-state subscriptions; clear() drops both together.
     */
    private val disposables = CompositeDisposable()
    private var stopRequested = AtomicBoolean(false)
    private var arrangementEvents: ArrangementFrequencyEventService
    init {
        conductor.sendRequest(HoldReason.fullExerciseLoading)
        arrangementEvents = arrangementComponentFactory.create(ArrangementFrequencyEventService::class.java)
        connectUploader()
        checkStateRepository()
    }

    private fun checkStateRepository() {
        stateRepository.observeCurrentLessonState()
                .subscribe {
                    // A lesson title without an English string falls back to an empty name.
                    audioLogUploader.setLessonName(it.lesson.title.getEnglishString() ?: "")
                    audioLogUploader.setInitialLifeTimeReps(it.timesCompleted)
                }.addTo(disposables)
    }

    private fun connectUploader() {
        arrangementEvents.getScoreEvents()
            .subscribe {
                // Only pairs whose second element is non-null are uploaded, with that score first
                // and the pair's first element second.
                it.second?.let { score ->
                    audioLogUploader.upload(
                        score,
                        it.first
                    )
                }
            }.addTo(disposables)
    }

    fun addHold(hold: HoldReason) {
        conductor.sendRequest(hold)
    }

    // Only takes effect once playback has been stopped
    fun openTunerMenu() {
        // Each stop lets one call through; a second call before the next stop does nothing.
        if (stopRequested.compareAndSet(true, false)) {
            val model = menuTunerComponent()
            // Resubscribes the uploader and state listeners that stopWithDelay clears; if its
            // delayed clear hasn't run yet, they are cleared here and it is skipped.
            disposables.clear()
            restartExercise()
            startArrangement(
                Arrangement(
                    title = model.tuner?.title?.getEnglishString() ?: ""
                )
            )
            tunerLogger.logTunerMenu(
                TunerLocation.MENU,
                listOf(
                    ViolinString.E,
                    ViolinString.A,
                    ViolinString.D,
                    ViolinString.G
                )
            )
            conductor.release()
            conductor.initialize()
        }
    }

    /**
     * Adds subscriptions without clearing old ones, so calling it while they are still live
     * duplicates them and each score would be uploaded twice; openTunerMenu clears first.
     */
    fun restartExercise() {
        connectUploader()
        checkStateRepository()
        arrangementEvents.apply {
            jumpStart()
            enableRecording()
        }
    }

    fun startArrangement(arrangement: Arrangement) {
        // Timing is derived from the arrangement via toTimeEvent; the uploader only receives its
        // title.
        conductor.applyTiming(arrangement.toTimeEvent())
        audioLogUploader.setExerciseTitle(arrangement.title)
    }

    fun removeHold(hold: HoldReason) {
        conductor.scheduleRequest(hold)
    }

    fun stopWithDelay() {
        stopRequested.set(true)
        conductor.canRequestState(PlaybackState.STOP)
        // Subscriptions stay live for 200 ms after the stop request, so events emitted in that
        // window still reach the uploader; unless openTunerMenu has started again meanwhile.
        schedulerProvider.mainThread().scheduleDirect({
            // Example: a stop at 0 ms, then openTunerMenu at 100 ms resets the flag, so at 200 ms
            // this check fails and the new subscriptions survive.
            if (stopRequested.get()) disposables.clear()
        }, 200, TimeUnit.MILLISECONDS)
    }

    fun setRecordingOrigin(origin: RecordingOrigin) {
        audioLogUploader.setRecordingOrigin(origin)
        // The same origin goes to both the uploader and the event service.
        arrangementEvents.setRecordingOrigin(origin)
    }

    fun pause() {
        conductor.canRequestState(PlaybackState.PAUSE)
    }

    fun resume() {
        conductor.canRequestState(PlaybackState.RESUME)
    }

    fun dispose() {
        conductor.initialize()
    }

    /**
     * Maps each output of the event service to its heard frequency.
     */
    fun getHeardFrequencies() =
            arrangementEvents.observeOutput().map { it.heardFrequency }
}
