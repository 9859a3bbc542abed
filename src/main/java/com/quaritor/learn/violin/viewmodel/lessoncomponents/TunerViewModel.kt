/*
 * Runs a violin tuner screen. It reads a lesson component, picks which strings are active and
 * which one is selected, and starts the playback presenter. It then combines the heard frequencies
 * with the selected string to drive the view's LiveData. In-range readings go into a queue bounded
 * at 35 entries. A string counts as tuned once more than 20 queued readings lie within 3 of its
 * target and the current reading does too. The init block wires the stack state and then the
 * component stream, and onComponentInternal does its setup in a fixed order. Exiting runs in timed
 * steps: pause, stop after one second, then post the exit trigger 1.5 seconds later.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import analytics.TunerLogger
import app.conductor.HoldReason
import app.conductor.PlaybackPresenter
import app.misc.getEnglishString
import app.music.Arrangement
import app.music.ViolinString
import app.music.ViolinString.A
import app.music.ViolinString.D
import app.music.ViolinString.E
import app.music.ViolinString.G
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import celebration.CelebrationTrigger
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.audio.RecordingOrigin
import com.quaritor.learn.violin.model.content.TuneSettings
import com.quaritor.learn.violin.model.content.TunerHelpVideo
import com.quaritor.learn.violin.model.content.TunerHelpVideos
import com.quaritor.learn.violin.model.content.TuningStringState
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.StackState
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBaseAttemptForType
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerLocation
import logging.AppLogger
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.min

/**
 * The class keeps the given Context for its whole life and reads and writes persisted flags
 * through it, so the lint warning about holding a context in a field is suppressed here.
 */
@SuppressLint("StaticFieldLeak")
open class TunerViewModel(val context: Context,
                     contentRepository: ContentManager?,
                     var stateRepository: StateRepository?,
                     var stackDebouncer: StackDebouncer?,
                     var interactiveExercise: PlaybackPresenter?,
                     var schedulerProvider: SchedulerProvider?,
                     val tunerLogger: TunerLogger,
                     private val navigationDispatcher: NavigationCommandSink)
    : BaseLessonComponentViewModel(contentRepository) {

    private val selectedViolinString = MutableLiveData<ViolinString>()
    /**
     * Feeds the selection into combineLatest. Nothing is evaluated until this subject has a value,
     * and each new string re-runs the subscriber with the last heard frequency.
     */
    private val internalSelectedViolinString: BehaviorSubject<ViolinString> = BehaviorSubject.create()

    private val stringStates = MutableLiveData<List<TuningStringState>>()
    val microphoneVisibility = MutableLiveData<Boolean>()
    val feedbackTextAndColorResources = MutableLiveData<Pair<Int, Int>>()
    val currentFrequencyTextAndColor = MutableLiveData<Pair<String, Int>>()
    private val showCelebration = CelebrationTrigger(false)
    val incorrectTuningPercentage = MutableLiveData<Double>()
    val correctTuningPercentage = MutableLiveData<Double>()
    private val correctTuningZoneColor = MutableLiveData<Int>()
    private val currentFrequencyViewVisibility = MutableLiveData<Boolean>()
    private val fineTunerImageVisibilityWithDirection = MutableLiveData<Pair<Boolean, Boolean>>()

    val activeButtons = MutableLiveData<List<ViolinString>>()

    private var triggerExitAction = MutableLiveData(false)
    private var bufferingOverlayVisibility = MutableLiveData(false)

    @Volatile
    private var frequencyEventHistory = LinkedBlockingQueue<Int>(35)

    private val enableExit = MutableLiveData<Boolean>()

    val exitActionTrigger: MutableLiveData<Boolean>
        get() = triggerExitAction

    val bufferingTrigger: MutableLiveData<Boolean>
        get() = bufferingOverlayVisibility

    val stringTuningStates: MutableLiveData<List<TuningStringState>>
        get() = stringStates

    val incorrectFrequencyViewVisibility: MutableLiveData<Boolean>
        get() = currentFrequencyViewVisibility

    val celebrationTrigger: CelebrationTrigger
        get() = showCelebration

    val correctZoneColor: MutableLiveData<Int>
        get() = correctTuningZoneColor

    val fineTunerVisibilityAndDirection: MutableLiveData<Pair<Boolean, Boolean>>
        get() = fineTunerImageVisibilityWithDirection

    val exitEnabler: LiveData<Boolean>
        get() = enableExit


    private val showTunerTutorialVideo = MutableLiveData<TunerHelpVideo>()
    val tunerVideo: MutableLiveData<TunerHelpVideo>
        get() = showTunerTutorialVideo

    private val animateHelpButton = MutableLiveData<Boolean>()
    private var frequencySubscription: Disposable? = null

    val helpButtonAnimationTrigger: MutableLiveData<Boolean>
        get() = animateHelpButton

    /**
     * The stack-state subscription uses the stackDebouncer passed to the constructor. Each
     * component emitted afterwards runs the full setup in onComponentInternal.
     */
    init {
        subscribeToStackState()

        lessonComponentInternal.subscribe { lessonComponent: LessonComponentModel -> onComponentInternal(lessonComponent) }.addTo(compositeDisposable)
    }

    fun getSelectedViolinString(): LiveData<ViolinString> = selectedViolinString

    override fun clearReferences() {
        super.clearReferences()
        AppLogger.info("robin tuner clear references")
        this.contentManager = null
        this.stateRepository = null
        this.stackDebouncer = null
        this.interactiveExercise = null
        this.schedulerProvider = null
    }

    /**
     * The history is cleared only when an existing selection changes to a different string.
     * Switching from E to A empties the queue, so A's correct count starts at 0. The first
     * selection, or picking the same string again, keeps the history.
     */
    public fun selectString(violinString: ViolinString) {
        if (internalSelectedViolinString.value != null && violinString != internalSelectedViolinString.value) {
            frequencyEventHistory.clear()
        }
        internalSelectedViolinString.onNext(violinString)
        selectedViolinString.postValue(violinString)
    }

    private fun subscribeToStackState() {
        // Any state other than NOT_READY enables exit, including states outside the two named
        // ones.
        stackDebouncer?.subscribeToStackState()?.subscribe { stackState ->
            when (stackState) {
                StackState.READY -> enableExit.postValue(true)
                StackState.NOT_READY -> enableExit.postValue(false)
                else -> enableExit.postValue(true)
            }
        }?.addTo(compositeDisposable)
    }

    fun requestStart() {
        AppLogger.debug("robin tuner requestStart on execise conductor")

        interactiveExercise?.dispose()
    }

    private fun requestStop() {
        AppLogger.debug("robin tuner requestStop on execise conductor")

        interactiveExercise?.stopWithDelay()
    }

    fun requestPause() {
        AppLogger.debug("robin tuner requestPause on execise conductor")

        interactiveExercise?.pause()
    }

    fun requestResume() {
        AppLogger.debug("robin tuner requestResume on execise conductor")

        interactiveExercise?.resume()
    }

    /**
     * Timeline: at 0 the overlay shows and the presenter pauses, at 1 s stopWithDelay runs, and at
     * 2.5 s exitActionTrigger becomes true. Once clearReferences has nulled schedulerProvider,
     * neither scheduled step runs.
     */
    fun exitTuner() {
        bufferingOverlayVisibility.postValue(true)
        requestPause()
        schedulerProvider?.computation()?.scheduleDirect({ sendExitSignals() }, 1, TimeUnit.SECONDS)

    }

    private fun sendExitSignals() {
        requestStop()
        // Stays true until resetExit posts false again.
        schedulerProvider?.computation()?.scheduleDirect({ triggerExitAction.postValue(true) }, 1500L, TimeUnit.MILLISECONDS)
    }

    /**
     * Saves nothing when no component has arrived yet or the state repository has been cleared.
     */
    fun recordAttempt() {
        lessonComponent?.let {
            val baseAttempt = it.getBaseAttemptForType()
            stateRepository?.save(baseAttempt)
        }
    }

    /**
     * Lifts only the full-exercise-loading hold, one second after setup. A watchingTutorial hold
     * added by checkAndSendTutorials stays until the video is dismissed.
     */
    private fun exerciseReady() {
        schedulerProvider?.computation()?.scheduleDirect({ interactiveExercise?.removeHold(HoldReason.fullExerciseLoading) }, 1, TimeUnit.SECONDS)
    }

    protected fun onComponentInternal(lessonComponent: LessonComponentModel) {
        val tuner = lessonComponent.tuner

        // The last entry of tunedStrings decides the first selected string. Without a mappable
        // last entry, the tuner starts on E.
        val indexToShow = tuner?.tunedStrings?.lastOrNull()
        val mapped = ViolinString.fromTuner(indexToShow)

        // Selection is set before configureInteractiveExercise subscribes, so combineLatest can
        // emit as soon as the first frequency arrives.
        initStringSelection(mapped?.targetFrequency ?: E.targetFrequency)

        val targetFreq: Int
        var activeStrings = listOf(E, A, D, G)

        if (mapped?.targetFrequency != null && tuner != null) {
            targetFreq = mapped.targetFrequency

            // Names that fromTuner cannot map are dropped. Since the last entry did map, the list
            // is never empty. If the entries map to A and D, only those two buttons are active and
            // D is selected.
            tuner.tunedStrings?.mapNotNull { notationName -> ViolinString.fromTuner(notationName) }?.let {
                activeStrings = it
            }

        } else {
            targetFreq = E.targetFrequency
        }
        // Marks the string the selection started on as already selected. Its first reading
        // therefore goes straight to tuning evaluation instead of the reset branch.
        initStringState(ViolinString.fromFrequency(targetFreq), activeStrings)
        activeButtons.postValue(activeStrings)

        val title = tuner?.title?.getEnglishString() ?: ""
        // A seriesId equal to MENU_TUNER_SERIES_ID means the tuner was opened from the menu. That
        // choice sets the recording origin, the tutorial check and the logged location.
        configureInteractiveExercise(Arrangement(title = title), lessonComponent.identification.seriesId == TuneSettings.MENU_TUNER_SERIES_ID)
        checkAndSendTutorials(lessonComponent.identification.seriesId == TuneSettings.MENU_TUNER_SERIES_ID)
        tunerLogger.logTunerOpened(if (lessonComponent.identification.seriesId == TuneSettings.MENU_TUNER_SERIES_ID) TunerLocation.MENU else TunerLocation.LESSON, activeStrings)

        checkAndSendHelpAnimationTrigger()

        exerciseReady()

    }

    private fun checkAndSendHelpAnimationTrigger() {
        // The help button keeps animating until helpButtonClicked stores the seen flag.
        val seen = context.getBoolean(QuaritorPersistenceKey.TUNER_HELP_MENU_SEEN)
        animateHelpButton.postValue(!seen)
    }

    private fun configureInteractiveExercise(arrangement: Arrangement, fromMenu: Boolean) {
        // With no presenter, no arrangement starts and no frequency subscription is made.
        interactiveExercise?.let {
            it.startArrangement(arrangement)
            it.setRecordingOrigin(if (fromMenu) RecordingOrigin.MENUTUNER else RecordingOrigin.LESSONTUNER)
            subscribeToFrequencyEngine()
        }
    }

    private fun initStringSelection(mostRecentViolinString: Int) {
        val recentlyPlayed = ViolinString.fromFrequency(mostRecentViolinString)
        selectString(recentlyPlayed)
    }

    /**
     * Always builds four fresh states in E, A, D, G order, each active if listed, with at most one
     * selected.
     */
    private fun initStringState(selectedViolinString: ViolinString, activedStrings: List<ViolinString>) {

        val allTuningStringStates = listOf(TuningStringState(E), TuningStringState(A), TuningStringState(D), TuningStringState(G))

        allTuningStringStates.forEach { it.isActive = it.violinString in activedStrings }

        allTuningStringStates.firstOrNull { it.violinString == selectedViolinString }?.isSelected = true

        stringStates.postValue(allTuningStringStates)
    }

    private fun checkAndSendTutorials(fromMenu: Boolean) {
        // The intro video appears only on a menu-opened tuner whose video flag is unset. The hold
        // keeps the presenter waiting until tunerVideoDismissed removes it. Otherwise null is
        // posted to clear any video.
        if (!context.getBoolean(QuaritorPersistenceKey.TUNER_INTRO_VID_SEEN) && fromMenu) {
            interactiveExercise?.addHold(HoldReason.watchingTutorial)
            showTunerVideo()
        } else {
            showTunerTutorialVideo.postValue(null)
        }

    }

    private fun showTunerVideo() {
        val tunerVideoWithMatchingResource = TunerHelpVideos.firstOrNull { it.resourceId == R.string.tuner_vid_using_quaritor_tuner }
        tunerVideoWithMatchingResource?.let { showTunerTutorialVideo.postValue(it) }
    }

    fun tunerVideoDismissed() {
        showTunerTutorialVideo.postValue(null)
        context.setBoolean(QuaritorPersistenceKey.TUNER_INTRO_VID_SEEN, true)
        interactiveExercise?.removeHold(HoldReason.watchingTutorial)
    }

    fun helpButtonClicked() {
        context.setBoolean(QuaritorPersistenceKey.TUNER_HELP_MENU_SEEN, true)
        animateHelpButton.postValue(false)
        navigationDispatcher.postCommand { navigationController ->
            navigationController.navigateSafely(AppDirections.tunerHelp())
        }
    }

    fun resetExit() {
        triggerExitAction.postValue(false)
    }

    private fun subscribeToFrequencyEngine() {
        // A component delivered again, when the view is created again, replaces the subscription
        // rather than adding a second one that would count each reading twice.
        frequencySubscription?.let { compositeDisposable.remove(it) }
        interactiveExercise?.let {
            // Each pair triggers the microphone and history updates first. It then walks the
            // stored states, mutating those objects in place, and reposts the same list.
            frequencySubscription = (Observables.combineLatest(it.getHeardFrequencies(), internalSelectedViolinString))
                    .subscribe { (newFrequency, selectedViolinString) ->

                        val targetFrequency = selectedViolinString.targetFrequency

                        var newTextRes: Int? = null
                        var newTextColor: Int? = null
                        adjustMicrophone(newFrequency)
                        addFrequencyToHistory(newFrequency)

                        val updatedStringStateList = stringStates.value?.map { stringToCheck ->

                            if (stringToCheck.isSelected && selectedViolinString != stringToCheck.violinString) {

                                stringToCheck.isSelected = false

                            } else if (selectedViolinString == stringToCheck.violinString && !stringToCheck.isSelected) {

                                // A newly selected string is reset, along with the shared views,
                                // to the new target. No tuning is evaluated for it on this
                                // reading.
                                stringToCheck.reset()
                                resetWithNewString(targetFrequency)

                            } else if (selectedViolinString == stringToCheck.violinString) {

                                // Set once, on the first in-range reading. Loosen and tighten
                                // feedback stays on the default instruction until then.
                                if (!stringToCheck.tuningStarted && newFrequency in TuneSettings.RANGE) {
                                    stringToCheck.tuningStarted = true
                                }

                                if (newFrequency in TuneSettings.RANGE) {

                                    // Counted before the current reading is judged, but after
                                    // addFrequencyToHistory has already queued it.
                                    val correctCountForGivenFreqFromHistory = getCorrectCountForGivenFreqFromHistory(targetFrequency)

                                    val isNewFrequencyCorrect = isNewFreqCorrect(newFrequency, targetFrequency)

                                    // Tuned needs more than 20 of the queued readings within 3 of
                                    // the target plus a correct current reading. With 20 in the
                                    // queue it is not yet tuned, even though the bar is full.
                                    val endOfLesson = correctCountForGivenFreqFromHistory > 20 && isNewFrequencyCorrect

                                    // A string that was tuned but drifts out of tune hides an
                                    // already visible celebration before update runs.
                                    if (stringToCheck.isTuned && !endOfLesson) {
//                                      hide celebration if no longer fully in tune
                                        showCelebration.hide()
                                    }
                                    stringToCheck.isTuned = endOfLesson
                                    stringToCheck.isCorrect = endOfLesson || isNewFrequencyCorrect
                                    showCelebration.update(endOfLesson)

                                    stringToCheck.fineTuning = false

                                    currentFrequencyViewVisibility.postValue(!isNewFrequencyCorrect)

                                    if (!isNewFrequencyCorrect) {

                                        // The ratio is capped at 0.3, so dividing by 0.3 gives a
                                        // size from 0 to 1. The sign is positive when the reading
                                        // is above the target and negative below it. Target 440,
                                        // heard 460: ratio about 0.038, fine tuning, posted value
                                        // about +0.128.
                                        val rawPercentTuned = getTuningRatio(targetFrequency, newFrequency)

                                        val isFineTuning = isFineTuning(rawPercentTuned)

                                        stringToCheck.fineTuning = isFineTuning && !isNewFrequencyCorrect
                                        // A reading above the target means the string must be
                                        // loosened.
                                        val isLoosening = (newFrequency - targetFrequency) > 0
                                        fineTunerImageVisibilityWithDirection.postValue(Pair(isFineTuning, isLoosening))

                                        stringToCheck.shouldLoosen = isLoosening

                                        incorrectTuningPercentage.postValue(rawPercentTuned / 0.3 * if (isLoosening) 1 else -1)

                                        currentFrequencyTextAndColor.postValue(Pair(newFrequency.toString(), R.color.primary_red))

                                        resetCorrectTuningValues()

                                    } else {

                                        // Maps the count to a 0 to 1 bar, for example 10 correct
                                        // readings give 0.5. The bar is full from 20 readings on.
                                        val percentTunedFromCorrectCount = percentTunedFromCorrectCount(correctCountForGivenFreqFromHistory)

                                        // The brighter green shows only once the string counts as
                                        // tuned, while the plain feedback green marks readings
                                        // that are merely correct.
                                        val zoneColor = if (endOfLesson) R.color.primary_green else R.color.playboard_feedback_green
                                        correctTuningZoneColor.postValue(zoneColor)

                                        correctTuningPercentage.postValue(percentTunedFromCorrectCount)

                                        currentFrequencyTextAndColor.postValue(Pair(newFrequency.toString(), R.color.playboard_feedback_green))

                                        fineTunerImageVisibilityWithDirection.postValue(Pair(false, false))
                                    }

                                    // Logs on every reading while the string stays tuned, not just
                                    // on the first one.
                                    if (stringToCheck.isTuned) {
                                        tunerLogger.logStringTuned(stringToCheck.violinString)
                                    }
                                    newTextRes = getFeedbackStringResourceFromStringState(stringToCheck)
                                    newTextColor = getFeedbackStringColorResourceFromStringState(stringToCheck)
                                }

                            }
                            stringToCheck
                        }

                        // When every active string is tuned, the overall in-tune message replaces
                        // the per-string feedback.
                        updatedStringStateList?.let {
                            val activeStrings = updatedStringStateList.filter { it.isActive }
                            val allActiveStringsTuned = activeStrings.all { it.isTuned }

                            if (allActiveStringsTuned) {
                                newTextRes = R.string.tuner_in_tune
                                newTextColor = R.color.playboard_feedback_green
                            }

                            stringStates.postValue(it)
                        }

                        //only update view if both newTextRes and newTextColor are non null
                        newTextColor?.let { validTextColor ->
                            newTextRes?.let { validTextRes ->
                                feedbackTextAndColorResources.postValue(Pair(validTextRes, validTextColor))

                            }
                        }
                    }.addTo(compositeDisposable)
        }
    }

    /**
     * Out-of-range readings such as silence are not queued, so they never push correct readings
     * out of the history.
     */
    private fun addFrequencyToHistory(newFrequency: Int) {
        if (newFrequency in TuneSettings.RANGE) {
            while (!frequencyEventHistory.offer(newFrequency)) {
                frequencyEventHistory.poll()
            }
        }
    }

    private fun adjustMicrophone(newFrequency: Int) {
        microphoneVisibility.postValue(newFrequency in TuneSettings.RANGE)
    }

    /**
     * Order matters: tuned beats correct, and fine or peg advice applies only after tuning has
     * started. Otherwise the default instruction shows.
     */
    private fun getFeedbackStringResourceFromStringState(stringState: TuningStringState): Int {
        return when {
            stringState.isTuned -> R.string.string_in_tune
            stringState.isCorrect -> R.string.tuner_hold
            stringState.fineTuning && stringState.tuningStarted -> {
                if (stringState.shouldLoosen == true) {
                    R.string.tuner_loosen_string_fine
                } else {
                    R.string.tuner_tighten_string_fine
                }
            }
            !stringState.fineTuning && stringState.tuningStarted -> {
                if (stringState.shouldLoosen == true) {
                    R.string.tuner_loosen_string_peg
                } else {
                    R.string.tuner_tighten_string_peg
                }
            }
            else -> R.string.tuner_default_instruction
        }
    }

    private fun getFeedbackStringColorResourceFromStringState(stringState: TuningStringState): Int {
        return when {
            // Green for tuned or correct strings, red for everything else.
            stringState.isTuned || stringState.isCorrect -> R.color.playboard_feedback_green
            !stringState.isCorrect -> R.color.primary_red
            else -> R.color.primary_blue_dark
        }
    }


    /**
     * Measures the distance to the nearer edge of the ±3 correct band, relative to that edge, and
     * caps it at 0.3. Target 440, heard 460: edge 443, 17/443 ≈ 0.038. It is called only for
     * incorrect readings, so the distance is above zero.
     */
    private fun getTuningRatio(targetFrequency: Int, newFrequency: Int): Double {
        val adjustedTargetFreq = (targetFrequency + ((if (newFrequency - targetFrequency > 0) 1 else -1) * 3))
        return min(abs(newFrequency.minus(adjustedTargetFreq)).toDouble() / adjustedTargetFreq, 0.3)
    }

    /**
     * The history is cleared on each string switch, so these are readings taken while the current
     * string was selected.
     */
    private fun getCorrectCountForGivenFreqFromHistory(givenFrequency: Int): Int {
        return frequencyEventHistory.count { freq ->
            (abs(freq - givenFrequency) <= 3)
        }
    }

    private fun percentTunedFromCorrectCount(correctCountForGivenFreqFromHistory: Int): Double {
        val percentField = correctCountForGivenFreqFromHistory / 20.0
        return min(percentField, 1.0)
    }

    /**
     * The same ±3 tolerance as the history count and the tuning-ratio band.
     */
    private fun isNewFreqCorrect(newFreq: Int, targetFrequency: Int): Boolean {
        return abs(newFreq - targetFrequency) <= 3
    }

    private fun resetCorrectTuningValues() {
        correctTuningZoneColor.postValue(R.color.application_background)

        correctTuningPercentage.postValue(0.0)
    }

    /**
     * Target 440, heard 500: edge 443, 57/443 ≈ 0.129, above 0.08, so peg tuning is advised. Heard
     * 460 gives 0.038, so fine tuning is advised.
     */
    private fun isFineTuning(percentWrong: Double) = percentWrong <= 0.08

    private fun resetWithNewString(targetFreq: Int) {
        showCelebration.hide()

        currentFrequencyViewVisibility.postValue(false)

        // Shows the new target as text but in a transparent colour, so nothing readable appears
        // until a reading arrives.
        currentFrequencyTextAndColor.postValue(Pair(targetFreq.toString(), android.R.color.transparent))

        fineTunerImageVisibilityWithDirection.postValue(Pair(false, false))

        //do manual clean up for correct values
        correctTuningZoneColor.postValue(R.color.application_background)
        correctTuningPercentage.postValue(0.0)
    }
}
