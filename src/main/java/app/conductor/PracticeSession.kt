package app.conductor

import logging.AppLogger
import app.misc.getEnglishString
import app.music.Arrangement
import app.music.ArrangementType
import app.music.UserNoteState
import app.music.toTimeEvent
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.audio.RecordingOrigin
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.music.components.ActiveArrangementEvents
import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.music.components.ArrangementFrequencyEventService
import com.quaritor.learn.violin.music.components.AudioOutputEngine
import com.quaritor.learn.violin.music.components.BackTrackComponent
import com.quaritor.learn.violin.music.components.CountdownComponent
import com.quaritor.learn.violin.music.components.MetronomeAudioComponent
import com.quaritor.learn.violin.music.components.MetronomeComponent
import com.quaritor.learn.violin.music.components.NoteScoringComponent
import com.quaritor.learn.violin.music.components.OffsetStreams
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * PracticeSession
 *
 * Orchestrates a practice session by coordinating audio playback, countdown, metronome
 * beats, frequency analysis, note scoring and arrangement timing publication. It owns the
 * subscriptions needed to keep all running components in sync.
 *
 * Responsibilities:
 * - Distributes the current arrangement to the components.
 * - Publishes positions/events for UI rendering and uploads logs (via AudioLogUploader).
 * - Controls backtrack playback state.
 *
 **/

class PracticeSession(
    private val conductor: Conductor,
    private val arrangementComponentFactory: ArrangementComponent.ComponentFactory,
    private val audioLogUploader: AudioLogUploader,
    private val stateRepository: StateRepository,
    private val contentManager: ContentManager,
    private val schedulerProvider: SchedulerProvider,
    private val componentTimings: OffsetStreams,
    private val exerciseConfigurationManager: ConfigurationStore,
) {

    private val audioOutputEngine: AudioOutputEngine
    private val scoreComponent: NoteScoringComponent
    private val frequencyEventService: ArrangementFrequencyEventService
    private val playbackComponent: MetronomeAudioComponent
    private val metronomeComponent: MetronomeComponent
    private var backtrackComponent: BackTrackComponent? = null
    private val noteComponent: CountdownComponent
    private val timingComponent: ActiveArrangementEvents

    private var arrangement: Arrangement? = null

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    private val positionSubject: BehaviorSubject<Int> = BehaviorSubject.create()
    private val practiceModeSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * The chosen mode is forwarded to the audio log uploader with each configuration change.
     */
    enum class ExerciseMode {
        PRACTICE,
        PERFORM,
    }

    init {
        conductor.sendRequest(HoldReason.none())
        // initialize/bind components

        audioOutputEngine = arrangementComponentFactory.create(AudioOutputEngine::class.java)
        scoreComponent = arrangementComponentFactory.create(NoteScoringComponent::class.java)
        frequencyEventService = arrangementComponentFactory.create(ArrangementFrequencyEventService::class.java)
        playbackComponent = arrangementComponentFactory.create(MetronomeAudioComponent::class.java)
        metronomeComponent = arrangementComponentFactory.create(MetronomeComponent::class.java)

        // Score component and frequency service are bound to each other in both directions, so
        // both must be created before these two calls.
        scoreComponent.bindFrequencyEngine(frequencyEventService)
        frequencyEventService.setScoreObservable(scoreComponent.scoreSubject)

        noteComponent = arrangementComponentFactory.create(CountdownComponent::class.java)
        timingComponent = arrangementComponentFactory.create(ActiveArrangementEvents::class.java)

        // observe the things

        connectUploader()
        // used for backing lifetimeScores onto current lesson
        observeCurrentLesson()
        // These subscriptions live in compositeDisposable until disposeSubscriptions runs, either
        // directly or 200 ms after a STOP state.
        connectAudioEngine()
        observeFeedbackSetting()
        connectComponentTimings()
        observeStopSignal()
        observeAttempts()
    }

    /**
     * Observes latest lesson to match audio upload to lesson
     */
    private fun observeCurrentLesson() {
        stateRepository.observeCurrentLessonState()
            .subscribe { state ->
                audioLogUploader.setLessonName(state.lesson.title.getEnglishString() ?: "")
                audioLogUploader.setInitialLifeTimeReps(state.timesCompleted)
            }
            .addTo(compositeDisposable)
    }

    /**
     * Creates the backtrack component on first use and hands it arrangements that have a backtrack file
     */
    private fun updateBacktrackArrangement(arrangement: Arrangement) {
        // Arrangements without a backtrack file leave any existing backtrack component holding the
        // previous arrangement.
        if (arrangement.backtrackFilename != null) {
            if (backtrackComponent == null) {
                backtrackComponent = arrangementComponentFactory.create(BackTrackComponent::class.java)
                componentTimings.backtrackSubject.value?.let { offset -> backtrackComponent?.setBeatOffsetSeconds(offset) }
                if (this.arrangement != null) {
                    observeBacktrackState()
                }
            }
            backtrackComponent?.setArrangement(arrangement)
        }
    }

    /**
     * Switches between perform and practice mode whenever the exercise configuration changes.
     */
    private fun configureExerciseMode() {
        exerciseConfigurationManager.observeConfiguration()
            .subscribe { config ->
                if (config.isPerformMode) {
                    enterPerformMode()
                } else {
                    enterPracticeMode()
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Apply settings for performance mode (feedback holds off)
     */
    private fun enterPerformMode() {
        setExerciseMode(ExerciseMode.PERFORM)
        // False here stops observeFeedbackSetting from requesting feedback holds.
        practiceModeSubject.onNext(false)
        playbackComponent.suppressTicks()
    }

    /**
     * Apply settings for practice mode (feedback holds on)
     */
    private fun enterPracticeMode() {
        setExerciseMode(ExerciseMode.PRACTICE)
        // True here lets graded notes request feedback holds.
        practiceModeSubject.onNext(true)
        playbackComponent.resumeTicks()
    }

    /**
     * Feed metronome ticks to the audio engine so it can play clicks whenever the `MetronomeAudioComponent` emits.
     */
    private fun connectAudioEngine() {
        playbackComponent.tickSubject
            .subscribe { audioOutputEngine.playMetronome() }
            .addTo(compositeDisposable)
    }

    /**
     * Mirror backtrack ready/playing/paused states onto the audio engine so it loads and starts the track in sync with the component.
     */
    private fun observeBacktrackState() {
        backtrackComponent?.state
            ?.subscribe { state ->
                AppLogger.debug("robin debug backtrack state observed $state")
                when (state) {
                    is BackTrackComponent.BackTrackState.Ready -> audioOutputEngine.loadBackTrack(state.filePath)

                    BackTrackComponent.BackTrackState.Playing -> audioOutputEngine.startBackTrack()

                    BackTrackComponent.BackTrackState.Paused -> audioOutputEngine.pauseBackTrack()

                    BackTrackComponent.BackTrackState.Loading -> {}

                    BackTrackComponent.BackTrackState.Idle -> audioOutputEngine.restartBackTrack()

                    BackTrackComponent.BackTrackState.Resumed -> audioOutputEngine.resumeBackTrack()

                    // A failed backtrack turns metronome ticks back on, even in perform mode where
                    // enterPerformMode suppressed them.
                    BackTrackComponent.BackTrackState.Failed -> {
                        playbackComponent.resumeTicks()
                        audioOutputEngine.notifyBackTrackLoaded()
                    }
                }
            }
            ?.addTo(compositeDisposable)
    }

    /**
     * Pairs each final score with the current lesson component; the result is currently ignored.
     */
    private fun observeAttempts() {
        scoreComponent.scoreSubject
            .withLatestFrom(
                contentManager.observeCurrentLessonComponent(),
                { finalScore, currentLessonComponent ->
                    finalScore to currentLessonComponent
                },
            ).subscribe { }
            .addTo(compositeDisposable)
    }

    /**
     * Push settings changes to related components (timing offsets, metronome, backtrack)
     */
    private fun connectComponentTimings() {
        componentTimings.activeEventsSubject
            .subscribe { offset ->
                timingComponent.setOnTimeOffsetSeconds(
                    offset,
                )
            }
            .addTo(compositeDisposable)
        componentTimings.audioMetronomeSubject
            .subscribe { offset ->
                playbackComponent
                    .setBeatOffsetSeconds(offset)
            }
            .addTo(compositeDisposable)
        componentTimings.visualMetronomeSubject
            .subscribe { offset ->
                metronomeComponent
                    .setBeatOffsetSeconds(offset)
            }
            .addTo(compositeDisposable)
        // The backtrack component is created only once an arrangement with a backtrack file
        // arrives; it then takes the latest offset from the subject.
        componentTimings.backtrackSubject.subscribe { offset -> backtrackComponent?.setBeatOffsetSeconds(offset) }.addTo(compositeDisposable)

        componentTimings.userNoteSubject.subscribe { }.addTo(compositeDisposable)
    }

    /**
     * Send each completed take to AudioLogUploader.
     */
    private fun connectUploader() {
        frequencyEventService
            .getScoreEvents()
            .subscribe {
                // Takes whose second element is null are not uploaded.
                it.second?.let { score ->
                    audioLogUploader.upload(score, it.first)
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Dispose subscriptions after a brief delay to smooth transition at end of exercise
     */
    private fun scheduleDelayedDispose() {
        // This runs on the main thread 200 ms after the stop state arrives.
        schedulerProvider.mainThread().scheduleDirect({
            disposeSubscriptions()
        }, 200, TimeUnit.MILLISECONDS)
    }

    /**
     * Computes the timing events from the current arrangement and hands them to the conductor
     */
    private fun publishCurrentArrangement() {
        // This is a no-op until setArrangement has stored an arrangement.
        arrangement?.let {
            conductor.applyTiming(it.toTimeEvent())
        }
    }

    // schedules a `none` hold request one second later
    private fun scheduleHoldRelease() {
        schedulerProvider.io().scheduleDirect(
            { conductor.scheduleRequest(HoldReason.none()) },
            1,
            TimeUnit.SECONDS,
        )
    }

    private fun setExerciseMode(mode: ExerciseMode) {
        audioLogUploader.setExerciseMode(mode)
    }

    // disposes the subscriptions shortly after playback stops
    private fun observeStopSignal() {
        conductor.observeState()
            .subscribe { state ->
                if (state == PlaybackState.STOP) {
                    // Every subscription is disposed, including this one and the mode and
                    // backtrack observers added later by setArrangement.
                    scheduleDelayedDispose()
                }
            }
            .addTo(compositeDisposable)
    }

    // requests feedback holds for graded notes while feedback is on
    private fun observeFeedbackSetting() {
        Observables.combineLatest(
            scoreComponent.noteGrades,
            practiceModeSubject,
        )
            .observeOn(schedulerProvider.io())
            .subscribe { (noteGrade: UserNoteState, isFeedbackOn) ->
                when (noteGrade) {
                    is UserNoteState.Marked ->
                        if (isFeedbackOn) {
                            // Marked grades go through scheduleRequest, while Flagged grades below
                            // go through sendRequest. Both apply only while the latest
                            // practice-mode value is true.
                            conductor.scheduleRequest(HoldReason.feedback())
                        }
                    is UserNoteState.Flagged ->
                        if (isFeedbackOn) {
                            conductor.sendRequest(HoldReason.feedback())
                        }
                    else -> { }
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * A hold passed here is sent at once, while releaseHold goes through scheduleRequest.
     */
    fun pressHold(hold: HoldReason) = conductor.sendRequest(hold)

    fun disposeSubscriptions() {
        AppLogger.debug("robin debug core IE disposeSubscriptions")
        compositeDisposable.dispose()
    }

    /**
     * For example, a position of 92.7 is stored as the arrangement's bpm as-is, but 92 is
     * published, since toInt truncates.
     */
    fun updatePosition(position: Double) {
        // Update component BPM
        arrangement?.bpm = position
        // Update and publish the master position
        positionSubject.onNext(position.toInt())
    }

    /**
     * Hands the arrangement to all components and publishes its timing to the conductor
     */

    fun setArrangement(arrangement: Arrangement) {
        conductor.sendRequest(HoldReason.none())
        // A non-null result here overrides the caller's bpm, so every component below and the
        // updatePosition call at the end get that value instead of the one the arrangement arrived
        // with.
        positionSubject.value?.let { arrangement.bpm = it.toDouble() }
        scoreComponent.setArrangement(arrangement)
        audioOutputEngine.setArrangement(arrangement)
        // The countdown component gets a copy holding only countdown notes. Title, backtrack file,
        // time signature and the already-overridden bpm are carried over unchanged.
        noteComponent.setArrangement(
            Arrangement(
                title = arrangement.title,
                backtrackFilename = arrangement.backtrackFilename,
                timeSignature = arrangement.timeSignature,
                bpm = arrangement.bpm,
                notes = arrangement.notes.filter {
                    it.type is ArrangementType.CountdownArrangement
                },
            ),
        )

        playbackComponent.setArrangement(arrangement)
        metronomeComponent.setArrangement(arrangement)
        timingComponent.setArrangement(arrangement)
        audioLogUploader.setExerciseTitle(arrangement.title)
        updateBacktrackArrangement(arrangement)

        // Only the first arrangement wires up the mode observer here, and the backtrack observer for
        // a component that already exists; a later-created one is observed on creation. This check must
        // run after updateBacktrackArrangement, so a backtrack component created for this
        // arrangement already exists to observe, and before this.arrangement is assigned, since
        // that assignment is what marks later calls.
        if (this.arrangement == null) {
            configureExerciseMode()
            observeBacktrackState()
        }

        // The stored arrangement is what updatePosition and publishCurrentArrangement read. Until
        // this line both of them do nothing for the arrangement.
        this.arrangement = arrangement

        publishArrangement(arrangement)
        this.updatePosition(arrangement.bpm)

        // Each new arrangement starts with an immediate none request (above) and gets a second one
        // scheduled a second later.
        scheduleHoldRelease()
    }

    /**
     * Schedules a hold request on the conductor.
     */
    fun releaseHold(hold: HoldReason) {
        conductor.scheduleRequest(hold)
    }

    fun setRecordingOrigin(origin: RecordingOrigin) {
        audioLogUploader.setRecordingOrigin(origin)
        frequencyEventService.setRecordingOrigin(origin)
    }

    private fun publishArrangement(arrangement: Arrangement) {
        conductor.applyTiming(arrangement.toTimeEvent())
    }

    fun observeScoreState() = scoreComponent.frequencyEvents

    fun observeNoteState() = scoreComponent.noteGrades

    fun observeBacktrackHistory() = conductor.observeRequests()

    fun observeFinalScore() = scoreComponent.scoreSubject

    fun observePositionSeconds(): Observable<Int> = positionSubject

    fun observeAttemptState() = scoreComponent.userNoteSubject

    fun observeMetronomeBeats() = metronomeComponent.beatSubject

    val position: Int?
        get() = positionSubject.value

    /**
     * The result of canRequestState is passed back to the caller unchanged, and likewise for
     * resume and stop.
     */
    fun pausePractice() = conductor.canRequestState(PlaybackState.PAUSE)

    fun resumePractice() = conductor.canRequestState(PlaybackState.RESUME)

    fun stopPractice() = conductor.canRequestState(PlaybackState.STOP)

    fun resetPosition() {
        schedulerProvider.computation().scheduleDirect {
            // Timing is republished from the stored arrangement before RESET is requested. With no
            // arrangement set yet, only the request is made.
            publishCurrentArrangement()
            conductor.canRequestState(PlaybackState.RESET)
        }
    }

    fun observeNoteScores() = timingComponent.getArrangementEvents()

    fun observeFinalResults() = scoreComponent.bestScoreSubject

    fun observeAccuracy() = noteComponent.countdownSubject

    fun observeFrequencyTuples() = frequencyEventService.getScoreEvents().map { it.first }

    fun observeBacktrackStateChanges() = conductor.observeState()
}
