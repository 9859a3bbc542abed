/*
 * Connects the sheet music component to the conductor and saves scored attempts. Construction
 * places the fullExerciseLoading hold before anything else, then builds a note scoring component,
 * applies default exercise offsets and subscribes to playback state and scores. loadArrangement
 * sets the arrangement between adding and removing that hold, so the removal lets the conductor
 * resume or initialize once no other hold remains. Each score is paired with the latest lesson
 * component and saved as an Attempt, and a STOP schedules disposal of all subscriptions.
 */
package app.conductor

import logging.AppLogger
import app.music.Arrangement
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.music.components.NoteScoringComponent
import com.quaritor.learn.violin.music.components.OffsetStreams
import com.quaritor.learn.violin.music.components.SheetMusicComponent
import com.quaritor.learn.violin.music.model.Verovio
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit

/**
 * Loads an arrangement into the sheet music component and saves scored attempts.
 */
class SheetMusicController(
    private val conductor: Conductor,
    arrangementComponentFactory: ArrangementComponent.ComponentFactory,
    componentTimings: OffsetStreams,
    val stateRepository: StateRepository,
    private val contentManager: ContentManager,
    private val schedulerProvider: SchedulerProvider,
    private val sheetMusicComponent: SheetMusicComponent
) {

    private val disposables = CompositeDisposable()
    private var arrangementComponent: NoteScoringComponent

    init {
        // Placed first so the conductor is held before loading starts. The hold stays until
        // loadArrangement releases it.
        conductor.sendRequest(HoldReason.fullExerciseLoading)
        arrangementComponent =
            arrangementComponentFactory.create(NoteScoringComponent::class.java)
        componentTimings.applyOffsets(OffsetStreams.Defaults.exerciseClassLoad())
        subscribeToState()
        subscribeToAttempts()
    }

    private fun scheduleDispose() {
        schedulerProvider.io().scheduleDirect({
            disposeSubscriptions()
        }, 200, TimeUnit.MILLISECONDS)
    }

    private fun subscribeToState() {
        conductor.observeState()
            .subscribe {
                if (it == PlaybackState.STOP) {
                    // Disposal is delayed 200 ms on the io scheduler instead of running inside the
                    // state callback.
                    scheduleDispose()
                }
            }?.addTo(disposables)
    }

    private fun subscribeToAttempts() {
        val needsAttemptSubject = arrangementComponent.scoreSubject
        val lessonComponent = contentManager.observeCurrentLessonComponent()
        // withLatestFrom drops any score emitted before the lesson observable has produced a
        // value.
        needsAttemptSubject.withLatestFrom(lessonComponent) { finalScore, currentLessonComponent ->
            return@withLatestFrom finalScore to currentLessonComponent
        }
            .subscribe { scoreAndLesson ->
                // Required Inputs
                val score = scoreAndLesson.first
                val currentLesson = scoreAndLesson.second

                // Save Attempt
                val sheetAttempt = State.SheetMusicAttempt.newBuilder()
                    .setPitchScore(score.pitchPercentage)
                    .setRhythmScore(score.rhythmPercentage)
                    .setStars(score.scaledScore)
                    .setTotalScore(score.overallPercentage)
                    .build()
                // The attempt is keyed by the lesson's series id, with its exact id stored
                // alongside.
                val attempt = State.Attempt.newBuilder()
                    .setId(currentLesson.identification.seriesId)
                    .setExactId(currentLesson.identification.id)
                    .setSheetMusicAttempt(sheetAttempt)
                    .build()

                stateRepository.save(attempt)
            }.addTo(disposables)
    }

    /**
     * Disposing rather than clearing means any subscription added to disposables afterwards is
     * disposed at once. This also stops the sheet music component.
     */
    fun disposeSubscriptions() {
        AppLogger.log("rowan debug sheetmusic IE disposeSubscriptions")
        sheetMusicComponent.stop()
        disposables.dispose()
    }

    fun loadArrangement(arrangement: Arrangement) {
        // Uses the same id as the hold from init, so if that hold is still present this add
        // changes nothing and only the later removal acts.
        conductor.sendRequest(HoldReason.fullExerciseLoading)
        sheetMusicComponent.setArrangement(arrangement)
        releaseArrangementHold()
    }

    fun setOptions(options: Verovio.Options) {
        sheetMusicComponent.setRenderOptions(options)
    }

    private fun releaseArrangementHold() {
        conductor.scheduleRequest(HoldReason.fullExerciseLoading)
    }

    fun getSheetMusicState(): Observable<SheetMusicComponent.SheetMusicState> {
        return sheetMusicComponent.stateObservable
    }

    fun setPage(page: Int) {
        sheetMusicComponent.setMeasuresPerLine(page)
    }
}
