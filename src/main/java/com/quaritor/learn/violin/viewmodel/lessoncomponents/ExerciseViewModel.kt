/*
 * Connects a practice session, the exercise configuration stream, a screen-bounds relay and the
 * timing-offset streams to the LiveData that the exercise screen observes. At construction it
 * subscribes to the stack debouncer and combines the lesson component with the configuration. Each
 * resulting pair resubmits the notation, title and tempo settings, and only the first pair wires
 * the session subscriptions. Session events such as final scores, heard and expected frequencies,
 * hold history, countdown steps and backtrack resets are turned into LiveData through postValue,
 * so they can arrive on any thread. User actions flow the other way, into the session or the
 * offset streams, and exit is staged as a pause, then a stop one second later, then an exit
 * trigger 1.5 seconds after that.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.ExerciseAnalytics
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.StackState
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.ExerciseDefaultVisual
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.music.components.OffsetStreams
import com.quaritor.learn.violin.view.core.widgets.SliderConfigs
import com.quaritor.learn.violin.view.lessoncomponents.exercise.ScorecardDisplay
import com.quaritor.learn.violin.view.lessoncomponents.exercise.SliderAction
import com.quaritor.learn.violin.view.lessoncomponents.exercise.convertScoreToDisplayScore
import com.quaritor.learn.violin.view.lessoncomponents.feedback.ArrangementNoteScreenBounds
import app.conductor.ConfigurationStore
import app.conductor.ExerciseConfiguration
import app.conductor.ExerciseConfiguration.ExerciseConfigurationFactory.toLabeled
import app.conductor.HoldReason
import app.conductor.PlaybackState
import app.conductor.PracticeSession
import app.conductor.ScreenBoundsRelay
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import logging.AppLogger
import app.misc.getEnglishString
import app.music.Arrangement
import app.music.CountdownType
import app.music.ExerciseScore
import app.music.ExerciseState
import app.music.Fingering
import app.music.FingeringMapper
import app.nav.NavigationHolder
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The End-to-End wrapper for how an exercise should behave and respond to actions.
 */
@SuppressLint("StaticFieldLeak")
class ExerciseViewModel(
    contentRepository: ContentManager?,
    private val appContext: Context,
    private var stackDebouncer: StackDebouncer?,
    private var schedulerProvider: SchedulerProvider?,
    private var interactiveExercise: PracticeSession?,
    private val layoutBridge: ScreenBoundsRelay,
    private val exerciseLogger: ExerciseAnalytics,
    private val componentTimings: OffsetStreams,
    private val exerciseConfigurationManager: ConfigurationStore
) : BaseLessonComponentViewModel(contentRepository) {

    /**
     * Holds the overall percentage from each final-results emission, not from the per-run scores.
     */
    private var bestScorePercentageLiveData = MutableLiveData<Int>()
    private val scorecardDisplayLiveData = MutableLiveData<ScorecardDisplay>()
    private val overlayFinishButtonVisibilityLiveData = MutableLiveData<Boolean>()
    private val scorecardVisibilityLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the run counter carried by each final score.
     */
    private val exerciseRunsCompleted = MutableLiveData<Int>()
    /**
     * First is the fingering (with open strings) for the expected pitch of the current attempt;
     * second is the fingering for the frequency actually heard.
     */
    private val fingeringPair = MutableLiveData<Pair<Fingering, Fingering>>()
    private var showFeedbackView = MutableLiveData<Boolean>()
    private val fingeringPosition = FingeringMapper()
    private val currentUserNoteLayoutTopAndBottom = MutableLiveData<ArrangementNoteScreenBounds>()
    private val countdownImageResourceLiveData = MutableLiveData<Int>()
    private val countdownTextResourceLiveData = MutableLiveData<String>()
    /**
     * Starts visible, so the overlay shows before any countdown or score event arrives.
     */
    private val overlayVisibilityLiveData = MutableLiveData<Boolean>(true)
    private val restartTriggerLiveData = MutableLiveData<Boolean>(true)
    private val countdownHandTextGroupVisibility = MutableLiveData<Boolean>()
    /**
     * Exit stays disabled until the stack debouncer reports a state other than NOT_READY.
     */
    private val enableExit = MutableLiveData<Boolean>(false)
    /**
     * Index into the outer countdown-groups array, from 0 to 7 inclusive; it is redrawn on Reset
     * and End, so each countdown can use a different hand group.
     */
    private var randomHandNumber = getRandomNumber()
    private val bufferingOverlayVisibility = MutableLiveData<Boolean>(false)
    private val triggerExitAction = MutableLiveData<Boolean>(false)
    private val titleLiveData = MutableLiveData<String>()
    private val tempoControlBoundsLiveData = MutableLiveData<SliderConfigs>()
    private val tempoControlEnabled = MutableLiveData<Boolean>()
    private val exerciseClassToLoadLiveData = MutableLiveData<ExerciseMetaHolder>()
    /**
     * Mirrors the last submitted notation's toggle state and is what shouldSwitchNestedExercise
     * compares against.
     */
    private val musicNotationCheckedState = MutableLiveData<Boolean>()
    /**
     * Emits only from switchMusicNotation; as a PublishSubject it keeps no value, so selections
     * made before observeNotationTrigger subscribes are not delivered.
     */
    private val musicNotationSelection = PublishSubject.create<Boolean>()
    /**
     * Offset LiveData below always receive absolute values, whatever sign the timing stream
     * carries.
     */
    private val activeEventsBounds = MutableLiveData<Float>()
    private val audioMetronomeBounds = MutableLiveData<Float>()
    private val visualMetronomeBounds = MutableLiveData<Float>()
    private val userNoteGradingBounds = MutableLiveData<Float>()
    private val backTrackBounds = MutableLiveData<Float>()
    /**
     * Guards the one-time wiring in onComponentInternal, which runs on every combined emission.
     */
    private var subscriptionsSetUp = false

    /**
     * The debouncer subscription comes first, so the exit button state is tracked before any
     * content arrives.
     */
    init {
        setupStackDebouncerSubscription()
        // combineLatest waits until both sources have emitted, then fires again whenever either
        // one does, so a new configuration alone resubmits the notation for the same component.
        Observables.combineLatest(
            lessonComponentInternal,
            exerciseConfigurationManager.observeConfiguration()
        )
            .subscribe { pair ->
                onComponentInternal(pair.first, pair.second)
            }
            .addTo(compositeDisposable)
    }

    /**
     * Posts the finish-button visibility for the scorecard overlay; see shouldShowFinishButton for
     * the threshold.
     */
    private fun checkAndShowFinishButtonOnScorecard(score: ExerciseScore) {
        val showFinishButton = shouldShowFinishButton(score)
        overlayFinishButtonVisibilityLiveData.postValue(showFinishButton)
    }

    /**
     * Shows the scorecard and primes the countdown overlay with image resource 0 and the "starting
     * again" text, so the next run's countdown appears on top of the score.
     */
    private fun createAndSendDisplayScore(score: ExerciseScore) {
        val displayScore = convertScoreToDisplayScore(score)
        scorecardDisplayLiveData.postValue(displayScore)
        scorecardVisibilityLiveData.postValue(true)
        countdownImageResourceLiveData.postValue(0)
        val resetText = appContext.getString(R.string.exercise_starting_again)
        countdownTextResourceLiveData.postValue(resetText)
        countdownHandTextGroupVisibility.postValue(true)
        overlayVisibilityLiveData.postValue(true)
    }

    /**
     * An explicit model wins over the stored lessonComponent. The result is null when neither
     * exists or the component has no exercise, and callers then skip submission.
     */
    private fun createMusicNotationConfig(
        lcModel: LessonComponentModel? = null,
        requestedNotation: ExerciseDefaultVisual? = null
    ): NotationArrangement? {
        val lc = lcModel ?: lessonComponent ?: return null
        val exercise = lc.exercise ?: return null
        return NotationArrangement.create(appContext, exercise, requestedNotation)
    }

    /**
     * Pairs each user notation choice with the newest configuration; withLatestFrom drops choices
     * made before the configuration has emitted once.
     */
    private fun observeNotationTrigger() {
        // the notation toggle can only be changed by internal UI flow
        musicNotationSelection
            .withLatestFrom(
                exerciseConfigurationManager.observeConfiguration(),
                { first, second ->
                    first to second
                })
            .subscribe { pair ->
                val sheetMusicOn = pair.first
                val exerciseConfigProps = pair.second
                // true selects sheet music and false selects the playboard.
                val requestedVisual = if (sheetMusicOn)
                    ExerciseDefaultVisual.SHEET_MUSIC else ExerciseDefaultVisual.PLAYBOARD

                // No model is passed here, so the stored lessonComponent supplies the exercise.
                val notation = createMusicNotationConfig(requestedNotation = requestedVisual)
                if (notation != null) {
                    // userRequest true makes submitMusicNotation mark the arrangement as not the
                    // base one.
                    submitMusicNotation(
                        notation = notation,
                        configuration = exerciseConfigProps,
                        userRequest = true
                    )
                }

            }?.addTo(compositeDisposable)

    }

    /**
     * Handles each combined component and configuration pair; notation is built with no requested
     * visual, leaving the choice to NotationArrangement.create.
     */
    private fun onComponentInternal(
        model: LessonComponentModel,
        configuration: ExerciseConfiguration
    ) {
        val notation = createMusicNotationConfig(model, null)
        if (notation != null) {
            submitMusicNotation(
                notation,
                model = model,
                configuration = configuration
            )
        }
        model.exercise?.title?.let {
            val title = it.getEnglishString()
            if (title != null) {
                sendTitle(title)
            }
        }
        // Perform mode turns the tempo slider off.
        setTempoEnabled(!configuration.isPerformMode)
        // A missing tempo falls back to 60.0, giving a slider from 30 to 90 that starts at 60.
        setupTempoControl(model.exercise?.tempo ?: 60.0)
        // Without this flag every later configuration change would add another full set of session
        // subscriptions and duplicate each posted value.
        if (!subscriptionsSetUp) {
            subscriptionsSetUp = true
            setupExerciseSubscriptions()
            setupResultLogging()
            setupFeedbackSubscription()
            observeNotationTrigger()
            setupDevMenu()
        }
    }

    /**
     * Maps countdown steps to overlay image, text and visibility; distinctUntilChanged ignores a
     * repeat of the same step.
     */
    private fun setupCountdownSubscription(exercise: PracticeSession) {
        exercise.observeAccuracy().distinctUntilChanged()
            .subscribe { countdownEvent ->
                when (countdownEvent) {
                    // Reset only redraws the hand group and leaves the overlay as it is.
                    CountdownType.Reset -> {
                        randomHandNumber = getRandomNumber()
                    }
                    // End hides every overlay element, including the scorecard left from
                    // createAndSendDisplayScore.
                    CountdownType.End -> {
                        countdownHandTextGroupVisibility.postValue(false)
                        overlayVisibilityLiveData.postValue(false)
                        overlayFinishButtonVisibilityLiveData.postValue(false)
                        scorecardVisibilityLiveData.postValue(false)
                        randomHandNumber = getRandomNumber()
                    }
                    else -> {
                        // Two-level lookup: the outer typed array at randomHandNumber gives the id
                        // of one hand-group array, falling back to countdown_hand_group_1, and
                        // that inner array is indexed by the step's ordinal.
                        val countdownTypedArray =
                            appContext
                                .resources
                                .obtainTypedArray(R.array.array_of_countdown_groups)

                        val countdownResArrayId = countdownTypedArray
                            .getResourceId(
                                randomHandNumber,
                                R.array.countdown_hand_group_1
                            )

                        // Each TypedArray is recycled right after its read, before the next one is
                        // obtained.
                        countdownTypedArray.recycle()

                        val countdownTypedArrayForRes = appContext.resources
                            .obtainTypedArray(countdownResArrayId)

                        // For example, randomHandNumber 3 and a step with ordinal 2 give the third
                        // drawable of the fourth group; a missing entry yields -1.
                        val drawable = countdownTypedArrayForRes
                            .getResourceId(
                                countdownEvent.ordinal,
                                -1
                            )

                        countdownTypedArrayForRes.recycle()

                        countdownImageResourceLiveData.postValue(drawable)

                        // The strings array needs an entry for every ordinal that reaches this
                        // branch, or the index throws.
                        val countdownText = appContext.resources.getStringArray(
                            R.array.playboard_countdown_strings
                        )[countdownEvent.ordinal]

                        countdownTextResourceLiveData.postValue(countdownText)
                        countdownHandTextGroupVisibility.postValue(true)
                        overlayVisibilityLiveData.postValue(true)
                    }
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Wires all five timing-offset streams to their LiveData.
     */
    private fun setupDevSubscriptions() {
        setupActiveEvents()
        setupAudioMetronome()
        setupBackTrack()
        setupUserNoteGrading()
        setupVisualMetronome()
    }

    /**
     * Shows feedback while the hold history contains providingFeedback, and posts false only when
     * feedback is currently shown, to avoid redundant hides.
     */
    private fun setupExerciseHoldsSubscriptions(exercise: PracticeSession) {
        exercise
            .observeBacktrackHistory()
            .subscribe { holdHistory ->
                if (holdHistory.contains(HoldReason.providingFeedback)) {
                    showFeedbackView.postValue(true)
                } else if (showFeedbackView.value == true) {
                    showFeedbackView.postValue(false)
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Runs only if the session is present at first wiring; because subscriptionsSetUp is already
     * set by then, a missing session is never retried.
     */
    private fun setupExerciseSubscriptions() {
        interactiveExercise?.let { exercise ->
            setupScoringSubscriptions(exercise = exercise)
            setupFrequencyEventsSubscriptions(exercise = exercise)
            setupExerciseHoldsSubscriptions(exercise = exercise)
            setupCountdownSubscription(exercise = exercise)
            setupOverlayVisibilitySubscription(exercise = exercise)
        }
    }

    /**
     * Emits once both the score and the attempt streams have produced a value, then again on any
     * change of heard frequency or attempt event.
     */
    private fun setupFrequencyEventsSubscriptions(exercise: PracticeSession) {
        Observables.combineLatest(
            exercise
                .observeScoreState()
                .distinctUntilChanged { x, y -> x.heardFrequency == y.heardFrequency }
                .map { exerciseEvent ->
                    exerciseEvent.heardFrequency
                },
            exercise
                .observeAttemptState()
                .distinctUntilChanged { x, y -> x.event == y.event }
                .map {
                    // An attempt without a pitch maps to -1.
                    it.pitch?.frequency ?: -1
                }
        )
            .subscribe {
                val userExecutionFrequency = it.first
                val correctFrequency = it.second
                val correctFingering = fingeringPosition.toFingering(userExecutionFrequency)
                val currentUserNoteFingering = fingeringPosition
                    .toFingeringWithOpen(correctFrequency)
                // Named arguments put the expected-pitch fingering first and the heard-frequency
                // fingering second.
                val frequenciesMapped =
                    Pair(
                        second = correctFingering,
                        first = currentUserNoteFingering
                    )
                fingeringPair.postValue(frequenciesMapped)
            }
            .addTo(compositeDisposable)
    }

    /**
     * Forwards every frequency tuple from the session to the analytics logger.
     */
    private fun setupResultLogging() {
        interactiveExercise
            ?.observeFrequencyTuples()
            ?.subscribe { exerciseEvent ->
                exerciseLogger.logExerciseResult(exerciseEvent)
            }
            ?.addTo(compositeDisposable)
    }

    /**
     * Each per-run score updates the run count, the finish button and the scorecard, in that
     * order; best results come from a separate stream.
     */
    private fun setupScoringSubscriptions(exercise: PracticeSession) {
        exercise
            .observeFinalScore()
            .subscribe { exerciseScore ->
                exerciseRunsCompleted.postValue(exerciseScore.run)
                // The finish button is posted before the scorecard becomes visible.
                checkAndShowFinishButtonOnScorecard(exerciseScore)
                createAndSendDisplayScore(exerciseScore)
            }
            .addTo(compositeDisposable)

        exercise
            .observeFinalResults()
            .subscribe { finalScores ->
                bestScorePercentageLiveData.postValue(finalScores.overallPercentage)
            }
            .addTo(compositeDisposable)
    }

    /**
     * Every state except NOT_READY enables exit, including any state beyond the two named ones.
     */
    private fun setupStackDebouncerSubscription() {
        stackDebouncer
            ?.subscribeToStackState()
            ?.subscribe {
                when (it) {
                    StackState.READY -> {
                        enableExit.postValue(true)
                    }
                    StackState.NOT_READY -> {
                        enableExit.postValue(false)
                    }
                    else -> enableExit.postValue(true)
                }

            }
            ?.addTo(compositeDisposable)
    }

    /**
     * For tempo 100.0 the slider gets 50, 150 and a start of 100; toInt truncates, so 75.5 gives
     * 37, 113 and 75.
     */
    private fun setupTempoControl(exerciseTempo: Double) {
        // slider spans half to one and a half times the exercise tempo, starting at the tempo itself
        val tempoConfig = SliderConfigs(
            exerciseTempo.times(0.500).toInt().toFloat(),
            exerciseTempo.times(1.500).toInt().toFloat(),
            exerciseTempo.toInt().toFloat(),
        )

        tempoControlBoundsLiveData.postValue(tempoConfig)
    }

    /**
     * Returns early without a component or exercise. The arrangement function's result must be an
     * Arrangement or the cast throws. The method then sets the recording origin, tells the view
     * which sub-screen to load, starts analytics with the notation's logging suffix, and updates
     * the toggle state.
     */
    private fun submitMusicNotation(
        notation: NotationArrangement,
        model: LessonComponentModel? = null,
        configuration: ExerciseConfiguration,
        userRequest: Boolean = false
    ) {
        val lc = model ?: lessonComponent ?: return
        val ex = lc.exercise ?: return
        val id = lc.identification
        interactiveExercise?.let { exercise ->
            val arrangement = notation.arrangementFunction(appContext, ex, id.id) as Arrangement
            // Only submissions from the component and configuration path count as the base
            // arrangement.
            arrangement.isBaseArrangement = !userRequest
            exercise.setArrangement(arrangement)
        }
        interactiveExercise?.setRecordingOrigin(notation.recordingOrigin)
        exerciseClassToLoadLiveData.postValue(
            ExerciseMetaHolder(
                notation.subFragmentNameToLoad,
                id.seriesId
            )
        )
        exerciseLogger.startExercise(
            configuration.toLabeled(
                notation.loggingSuffix
            )
        )
        musicNotationCheckedState.postValue(notation.shouldCheckToggle)
    }

    /**
     * The choice is persisted before it is emitted, so it is saved even if no subscriber acts on
     * it.
     */
    private fun switchMusicNotation(sheetMusicOn: Boolean) {
        saveToggleSelection(sheetMusicOn)
        musicNotationSelection.onNext(sheetMusicOn)
    }

    /**
     * Runs on a RESET playback state and shows the overlay again for the new run.
     */
    private fun triggerRestartUI() {
        restartTriggerLiveData.postValue(true)
        overlayVisibilityLiveData.postValue(true)
    }

    /**
     * The session's own subscriptions are disposed before it is dropped; afterwards every
     * session-facing call here is a no-op through the safe calls, and scheduled exit steps stop
     * because the scheduler provider is gone.
     */
    override fun clearReferences() {
        super.clearReferences()
        contentManager = null
        stackDebouncer = null
        schedulerProvider = null
        interactiveExercise?.disposeSubscriptions()
        interactiveExercise = null
    }

    /**
     * Staged exit: show the overlay and buffering indicator, pause, then after one second stop
     * and, 1.5 seconds later, post the exit trigger, about 2.5 seconds in all. Without a scheduler
     * provider only the pause happens.
     */
    fun exitExercise() {
        overlayVisibilityLiveData.postValue(true)
        bufferingOverlayVisibility.postValue(true)
        requestPause()
        schedulerProvider
            ?.computation()
            ?.scheduleDirect(
                { sendExitSignals() },
                1,
                TimeUnit.SECONDS
            )
    }

    /**
     * Runs on the computation scheduler. A notation toggle acts only when it differs from the
     * current checked state, and switching forces a restart by setting requestRestart on the
     * action itself. The menu-open hold from setMenuOpenHold is always released at the end.
     */
    fun onSliderAction(sliderAction: SliderAction) {
        AppLogger.log("casey debug on slider action $sliderAction")
        schedulerProvider
            ?.computation()
            ?.scheduleDirect(
                {
                    val sheetMusicOn = sliderAction.sheetMusicToggle
                    if (sheetMusicOn != null && shouldSwitchNestedExercise(sheetMusicOn)) {
                        sliderAction.requestRestart = true
                        NavigationHolder.sharedNavigator?.leaveBreadcrumb(
                            "sheet music toggle ON = $sheetMusicOn"
                        )
                        switchMusicNotation(sheetMusicOn)
                    }
                    if (sliderAction.requestRestart) {
                        restartCurrentRun()
                    }
                    removeMenuOpenHold()
                }
            )
    }

    /**
     * Only logs a Playing(true) result; the run itself is restarted through restartCurrentRun.
     */
    fun restartButtonClicked() {
        exerciseLogger.logExerciseResult(ExerciseState.Playing(true))
    }

    /**
     * Publishing here drives both the combined component stream in init and the notation trigger.
     */
    fun setExerciseConfiguration(exerciseConfiguration: ExerciseConfiguration) {
        exerciseConfigurationManager.publishConfiguration(exerciseConfiguration)
    }

    /**
     * Pairs with removeMenuOpenHold, which onSliderAction calls when the menu action finishes.
     */
    fun setMenuOpenHold() {
        AppLogger.log("casey menu open hold")
        interactiveExercise?.pressHold(HoldReason.menuOpen)
    }

    /**
     * The range is inclusive, giving eight possible indices.
     */
    private fun getRandomNumber(): Int {
        return (0..7).random()
    }

    private fun sendTitle(it: String) {
        titleLiveData.postValue(it)
    }

    private fun setTempoEnabled(it: Boolean) {
        tempoControlEnabled.postValue(it)
    }

    /**
     * Second exit stage: stop the session, then post the exit trigger after 1500 ms.
     */
    private fun sendExitSignals() {
        requestStop()
        schedulerProvider
            ?.computation()
            ?.scheduleDirect(
                {
                    triggerExitAction.postValue(true)
                },
                1500,
                TimeUnit.MILLISECONDS
            )
    }

    /**
     * Stores the notation choice under the preferred-notation key.
     */
    private fun saveToggleSelection(sheetMusicOn: Boolean) {
        appContext.setBoolean(QuaritorPersistenceKey.PREFERRED_MUSIC_NOTATION, sheetMusicOn)
        AppLogger.log("casey debug sheet music on = $sheetMusicOn")
    }

    /**
     * The active-events and user-note offsets are emitted unchanged, while the metronome and
     * backtrack offsets are negated on emit; abs here makes all displayed values sign-free.
     */
    private fun setupActiveEvents() {
        componentTimings
            .activeEventsSubject
            .subscribe {
                activeEventsBounds.postValue(abs(it))
            }
            .let {
                addDisposable(it)
            }
    }

    private fun setupAudioMetronome() {
        componentTimings
            .audioMetronomeSubject
            .subscribe {
                audioMetronomeBounds.postValue(abs(it))
            }
            .let {
                addDisposable(it)
            }
    }

    private fun setupBackTrack() {
        componentTimings
            .backtrackSubject
            .subscribe {
                backTrackBounds.postValue(abs(it))
            }
            .let {
                addDisposable(it)
            }
    }

    private fun setupDevMenu() = Unit

    /**
     * Delivery moves to the IO scheduler, which is fine for LiveData because postValue is used.
     */
    private fun setupFeedbackSubscription() {
        layoutBridge
            .observeBounds()
            .observeOn(schedulerProvider?.io())
            .subscribe {
                currentUserNoteLayoutTopAndBottom.postValue(it)
            }
            .let {
                addDisposable(it)
            }
    }

    /**
     * Only a RESET state reacts; every other playback state is ignored.
     */
    private fun setupOverlayVisibilitySubscription(exercise: PracticeSession) {
        exercise
            .observeBacktrackStateChanges()
            .subscribe { exerciseStateEvent ->
                if (exerciseStateEvent == PlaybackState.RESET) {
                    triggerRestartUI()
                }
            }
            .let {
                addDisposable(it)
            }
    }

    private fun setupUserNoteGrading() {
        componentTimings
            .userNoteSubject
            .subscribe { it ->
                userNoteGradingBounds.postValue(abs(it))
            }
            .let {
                addDisposable(it)
            }
    }

    private fun setupVisualMetronome() {
        componentTimings
            .visualMetronomeSubject
            .subscribe {
                visualMetronomeBounds.postValue(abs(it))
            }
            .let {
                addDisposable(it)
            }
    }

    /**
     * The cutoff is inclusive: 89 percent hides the finish button and 90 shows it.
     */
    private fun shouldShowFinishButton(exerciseScore: ExerciseScore): Boolean {
        return exerciseScore.overallPercentage >= 90
    }

    /**
     * While the checked state has never been set it is null, so any toggle value counts as a
     * change.
     */
    private fun shouldSwitchNestedExercise(sheetMusicOn: Boolean): Boolean {
        return musicNotationCheckedState.value != sheetMusicOn
    }

    fun activeEventsOffsetUpdatedTo(x: Float) {
        componentTimings.emitActiveEventsOffset(x)
            }

    /**
     * For example, a slider value of 12 is emitted as -12; audio metronome, backtrack and visual
     * metronome share this negation.
     */
    fun audioMetronomeOffsetUpdatedTo(x: Float) {
        componentTimings.emitAudioMetronomeOffset(x * -1)
        }

    fun backTrackOffsetUpdatedTo(x: Float) {
        componentTimings.emitBacktrackOffset(x * -1)
            }

    /**
     * Releases the exitDecision hold placed by initializeExit.
     */
    fun cancelExit() {
        interactiveExercise?.releaseHold(HoldReason.exitDecision)
    }

    fun getActiveEventsOffset() = activeEventsBounds

    fun getAudioMetronomeOffset() = audioMetronomeBounds

    fun getBacktrackOffset() = backTrackBounds

    /**
     * The getters below expose their MutableLiveData under the read-only LiveData type.
     */
    fun getBestExerciseScores() = bestScorePercentageLiveData as LiveData<Int>

    fun getBufferingTrigger() = bufferingOverlayVisibility as LiveData<Boolean>

    fun getCountdownImageResource() = countdownImageResourceLiveData as LiveData<Int>

    fun getCountdownTextResource() = countdownTextResourceLiveData as LiveData<String>

    fun getCountdownVisibility(): LiveData<Boolean> = countdownHandTextGroupVisibility

    fun getCurrentUserNoteLayoutPair() =
        currentUserNoteLayoutTopAndBottom as LiveData<ArrangementNoteScreenBounds>

    fun getExerciseClassToLoad() = exerciseClassToLoadLiveData as LiveData<ExerciseMetaHolder>

    fun getExerciseScores() = scorecardDisplayLiveData as LiveData<ScorecardDisplay>

    fun getExitActionTrigger() = triggerExitAction as LiveData<Boolean>

    fun getExitEnabler() = enableExit as LiveData<Boolean>

    fun getFingerings() = fingeringPair as LiveData<Pair<Fingering, Fingering>>

    fun getOverlayFinishButtonVisibility(): LiveData<Boolean> =
        overlayFinishButtonVisibilityLiveData

    fun getOverlayVisibility() = overlayVisibilityLiveData as LiveData<Boolean>

    fun getPlayboardNumberOfRunsCompleted() = exerciseRunsCompleted as LiveData<Int>

    fun getPlayboardTitle() = titleLiveData as LiveData<String>

    fun getRestartTrigger() = restartTriggerLiveData as LiveData<Boolean>

    fun getScorecardVisibility() = scorecardVisibilityLiveData as LiveData<Boolean>

    fun getSheetMusicCheckedState() = musicNotationCheckedState as LiveData<Boolean>

    fun getShowFeedback() = showFeedbackView as LiveData<Boolean>

    fun getTempoControlBounds() = tempoControlBoundsLiveData as LiveData<SliderConfigs>

    fun getTempoControlEnabler() = tempoControlEnabled as LiveData<Boolean>

    fun getUserNoteOffset() = userNoteGradingBounds

    fun getVisualMetronomeOffset() = visualMetronomeBounds

    /**
     * Pauses the session through an exitDecision hold until cancelExit or the exit itself.
     */
    fun initializeExit() {
        interactiveExercise?.pressHold(HoldReason.exitDecision)
    }

    fun logHelpRequested() {
        exerciseLogger.logHelpRequested()
    }

    fun removeMenuOpenHold() {
        interactiveExercise?.releaseHold(HoldReason.menuOpen)
    }

    fun requestPause() {
        interactiveExercise?.pausePractice()
    }

    fun requestResume() {
        interactiveExercise?.resumePractice()
    }

    fun requestStop() {
        interactiveExercise?.stopPractice()
    }

    /**
     * Clears the exit trigger after the view has acted on it, so it does not fire again.
     */
    fun resetExit() {
        triggerExitAction.postValue(false)
    }

    /**
     * Resets the session position; also used by onSliderAction when a restart is requested.
     */
    fun restartCurrentRun() {
        interactiveExercise?.resetPosition()
    }

    /**
     * Passes the slider value to the session unchanged apart from widening to Double.
     */
    fun tempoSliderUpdatedTo(percentSpeed: Float) {
        interactiveExercise?.updatePosition(percentSpeed.toDouble())
    }

    fun userNoteGradingOffsetUpdatedTo(x: Float) {
        componentTimings.emitUserNoteOffset(x)
    }

    fun visualMetronomeOffsetUpdatedTo(x: Float) {
        componentTimings.emitVisualMetronomeOffset(x * -1)
    }
}
