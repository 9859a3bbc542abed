/*
 * Connects a note-scoring component, a metronome component and two drawing controllers to the
 * conductor, and saves each score as a lesson attempt. On construction it sends playboardLoading
 * to the conductor, applies the default timing offsets, and subscribes to frequency events,
 * metronome beats, STOP states and scores, all in one CompositeDisposable. prepareArrangement
 * gives the full arrangement to the metronome playboard and only the pitched notes to the
 * shredboard. It also starts relaying the screen bounds of the user's pitch, and one second later
 * passes playboardLoading to conductor.scheduleRequest. A STOP state leads to stopAll 200 ms
 * later, which stops both drawing controllers and disposes every subscription.
 */
package app.conductor

import android.view.SurfaceHolder
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.music.components.MetronomeComponent
import com.quaritor.learn.violin.music.components.NoteScoringComponent
import com.quaritor.learn.violin.music.components.OffsetStreams
import com.quaritor.learn.violin.view.lessoncomponents.playboard.MetronomePlayboardDrawingController
import com.quaritor.learn.violin.view.lessoncomponents.playboard.ShredboardDrawingController
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables
import logging.AppLogger
import app.music.Arrangement
import app.music.ArrangementType
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

class ArrangementPlaybackController(
    private val conductor: Conductor,
    private val arrangementComponentFactory: ArrangementComponent.ComponentFactory,
    private val schedulerProvider: SchedulerProvider,
    private val layoutBridge: ScreenBoundsRelay,
    private val componentTimings: OffsetStreams,
    private val contentManager: ContentManager,
    val stateRepository: StateRepository,
    var playboardDrawingController: MetronomePlayboardDrawingController,
    private var shredboardDrawingController: ShredboardDrawingController
) {
    /**
     * Holds every subscription made here, including the one added by prepareArrangement. An RxJava
     * CompositeDisposable stays disposed once disposed, so anything added after stopAll is
     * disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Its frequencyEvents, userNoteSubject and scoreSubject feed the shredboard, the bounds relay
     * and attempt saving.
     */
    private var arrangementComponent: NoteScoringComponent

    init {
        conductor.sendRequest(HoldReason.playboardLoading)
        // This must come before the subscribe calls below, because they read arrangementComponent.
        arrangementComponent = arrangementComponentFactory.create(NoteScoringComponent::class.java)
        componentTimings.applyOffsets(OffsetStreams.Defaults.key())
        subscribeFrequencyEvents()
        subscribeMetronomeStart()
        subscribeStopState()
        subscribeAttemptSaving()
    }

    private fun subscribeFrequencyEvents() {
        // Each frequency event is moved to the main thread before the shredboard draws it.
        arrangementComponent
            .frequencyEvents
            .observeOn(schedulerProvider.mainThread())
            .subscribe { frequencyEvent ->
                shredboardDrawingController.addFrequencyEvent(frequencyEvent)
            }?.addTo(disposables)
    }

    private fun subscribeMetronomeStart() {
        // This MetronomeComponent comes from its own factory call and is held only by this chain.
        // Every beat, not just the first, calls showMetronome on the main thread.
        arrangementComponentFactory
            .create(MetronomeComponent::class.java)
            .beatSubject
            .observeOn(schedulerProvider.mainThread())
            .subscribe {
                playboardDrawingController.showMetronome()
            }
            ?.addTo(disposables)
    }

    private fun subscribeStopState() {
        // There is no observeOn here, so the check runs on the thread the conductor emits on.
        // States other than STOP are ignored.
        conductor.observeState()
            .subscribe { state ->
                if (state == PlaybackState.STOP)
                    scheduleDelayedStop()
            }?.addTo(disposables)
    }

    private fun scheduleDelayedStop() {
        // stopAll runs on an io thread 200 ms after the STOP emission. The Disposable that
        // scheduleDirect returns is not kept.
        schedulerProvider
            .io()
            .scheduleDirect({ stopAll() }, 200L, TimeUnit.MILLISECONDS)
    }

    private fun scheduleDelayedRequest() {
        // This runs on a computation thread one second after prepareArrangement and follows the
        // sendRequest of the same reason made at the start of that method.
        schedulerProvider.computation()
            .scheduleDirect({
                conductor.scheduleRequest(HoldReason.playboardLoading)
            }, 1L, TimeUnit.SECONDS)
    }

    private fun subscribeLayoutChanges() {
        // combineLatest emits only after both streams have emitted, then again on each change to
        // either. An attempt with a null pitch publishes nothing. Each prepareArrangement call
        // adds another such subscription.
        Observables.combineLatest(shredboardDrawingController.subscribeToPlayboardLayoutChanges(), arrangementComponent.userNoteSubject)
            .subscribe { (noteLayout, userAttempt) ->
                userAttempt.pitch?.let {
                    // The bounds are looked up in the latest layout for the attempt's pitch.
                    val bounds = noteLayout.getPitchBounds(it)
                    layoutBridge.publishBounds(bounds)
                }
            }
            ?.addTo(disposables)
    }

    private fun subscribeAttemptSaving() {
        // withLatestFrom pairs each score with the most recent lesson component. Scores that
        // arrive before the content manager has emitted anything are dropped.
        arrangementComponent.scoreSubject
            .withLatestFrom(contentManager.observeCurrentLessonComponent()) { finalScore, currentLessonComponent ->
                Pair(finalScore, currentLessonComponent)
            }
            .subscribe { (finalScore, lessonComponent) ->
                AppLogger.log("alex scores playboard thread ${Thread.currentThread().name}")
                // scaledScore becomes the star count and overallPercentage becomes the total
                // score.
                val playboardAttempt = State.PlayboardAttempt.newBuilder()
                    .setPitchScore(finalScore.pitchPercentage)
                    .setRhythmScore(finalScore.rhythmPercentage)
                    .setStars(finalScore.scaledScore)
                    .setTotalScore(finalScore.overallPercentage)
                    .build()

                // The attempt is keyed by the component's seriesId, with its own id stored as
                // exactId.
                val attempt = State.Attempt.newBuilder()
                    .setId(lessonComponent.identification.seriesId)
                    .setExactId(lessonComponent.identification.id)
                    .setPlayboardAttempt(playboardAttempt)
                    .build()

                stateRepository.save(attempt)
            }
            .addTo(disposables)
    }

    /**
     * This can be called directly or from the delayed STOP handler. The drawing controllers are
     * stopped before the subscriptions are disposed.
     */
    fun stopAll() {
        playboardDrawingController.stop()
        shredboardDrawingController.stop()
        disposables.dispose()
    }

    fun prepareArrangement(arrangement: Arrangement) {
        conductor.sendRequest(HoldReason.playboardLoading)
        AppLogger.log("prepare arrangement bpm ${arrangement.bpm}")
        // The playboard gets every note, including the non-pitched ones that the shredboard copy
        // leaves out.
        playboardDrawingController.setArrangement(arrangement)

        // the shredboard only gets the pitched notes
        shredboardDrawingController.setArrangement(
            Arrangement(
                arrangement.title,
                arrangement.backtrackFilename,
                arrangement.timeSignature,
                arrangement.bpm,
                arrangement.notes
                    .filter { it.type is ArrangementType.PitchedArrangement }
            )
        )
        // The layout and user-note subscription starts only once both boards have an arrangement.
        subscribeLayoutChanges()
        scheduleDelayedRequest()
    }

    fun setMetronomeSurfaceHolder(holder: SurfaceHolder) {
        playboardDrawingController.setSurfaceHolder(holder)
    }

    fun setShredboardSurfaceHolder(holder: SurfaceHolder) {
        shredboardDrawingController.setSurfaceHolder(holder)
    }


}
