/*
 * Runs one exercise screen. It binds the main screen and the countdown and buffering overlays to
 * one root view, wires a start-side drawer menu to the toolbar, and shows whatever
 * ExerciseViewModel publishes: title, tempo bounds, scores, countdown images, feedback fingerings
 * and visibility flags. User actions (drawer slides, menu buttons, back presses, dialog choices)
 * call into the view model, which answers through LiveData observed under viewLifecycleOwner.
 * Exiting happens in two phases: exitExercise stores shutdownAction and asks the view model to
 * exit, and that action runs only when the exit trigger later emits true. hasCompletedRun picks
 * both the exit popup text and whether the lesson component is finished or only exited.
 */
package com.quaritor.learn.violin.view.lessoncomponents.exercise

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.MainActivity
import com.quaritor.learn.violin.view.core.KotlinConstraintSet
import com.quaritor.learn.violin.view.core.createChildFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.requireGrandParent
import com.quaritor.learn.violin.view.core.setColorFilter
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.DrawerSlider
import com.quaritor.learn.violin.view.lessoncomponents.BaseLessonComponentFragment
import com.quaritor.learn.violin.view.lessoncomponents.feedback.ViolinFeedbackView
import com.quaritor.learn.violin.viewmodel.lessoncomponents.ExerciseViewModel
import app.conductor.ExerciseConfiguration
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import app.nav.NavigationHolder
import app.ui.binding.BufferingOverlayBinding
import app.ui.binding.CountdownOverlayBinding
import app.ui.binding.ExerciseScreenBinding
import app.ui.binding.MetronomeSettingsBinding
import util.openIntercomHome
import javax.inject.Inject

/**
 * Every call on viewModel in this class goes to the ExerciseViewModel built by viewModel() from
 * the injected factory.
 */
class ExerciseFragment :
    BaseLessonComponentFragment<ExerciseViewModel>() {

    companion object {
        private const val TAG = "ExerciseFragment"

        /**
         * Returns a bare instance with no arguments bundle attached.
         */
        fun newInstance(): ExerciseFragment {
            return ExerciseFragment()
        }
    }

    /**
     * Must be injected before viewModel() runs, because that method builds the provider from this
     * factory.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /* Arguments. */
    private val args: ExerciseFragmentArgs by navArgs()

    /* Properties. */
    private var binding: ExerciseScreenBinding? = null
    /**
     * Bound to the same root view as binding; the countdown, scorecard, overlay finish button and
     * background getters read through it.
     */
    private var overlayBinding: CountdownOverlayBinding? = null
    private var bufferingBinding: BufferingOverlayBinding? = null
    private var drawerToggle: ActionBarDrawerToggle? = null
    private var drawerListener: DrawerLayout.SimpleDrawerListener? = null
    /**
     * Set by exitExercise, run and then reset by observeExitTrigger, and dropped in
     * clearReferences so the closure does not outlive the fragment's references.
     */
    private var shutdownAction: (() -> Unit)? = null
    /**
     * Collects changes made while the drawer is open: a restart request, the sheet music toggle
     * state, and the removeMenuHold latch. The drawer listener hands the whole package to the view
     * model once the slide offset returns to zero.
     */
    private var sliderActionPackage = SliderAction()

    // Whether the fragment has completed a run of the Playboard.
    private var hasCompletedRun = false

    /**
     * Starts disabled; observeStackStatus turns it on and off, and onResume registers it again on
     * each resume.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                // After the shutdown buffering has started, back presses are consumed and do
                // nothing while the callback is enabled.
                if (isExiting) return
                // An open start drawer takes priority, so the first back press closes the menu
                // instead of starting the exit popup.
                if (drawerLayout?.isDrawerVisible(Gravity.START) == true) {
                    drawerLayout?.closeDrawer(Gravity.START)
                } else {
                    startShutdownProcess()
                }
            }
        }

    // Set to false for first run and then to true.
    @Volatile private var conductorStarted = false

    /**
     * Set to true only in observeShutdownStart and never set back in this class, so it stays true
     * for the rest of the instance.
     */
    @Volatile private var isExiting = false

    private val playboardTitle: TextView?
        get() = binding?.menuExercise?.exerciseMenuTitle

    private val tempoControlSlider: DrawerSlider?
        get() = binding?.menuExercise?.tempoControlSlider

    private val tempoMinValue: TextView?
        get() = binding?.menuExercise?.tempoMinValue

    private val tempoMaxValue: TextView?
        get() = binding?.menuExercise?.tempoMaxValue

    private val tempoDefaultValue: TextView?
        get() = binding?.menuExercise?.defaultValue

    private val scorecard: ExerciseScorecard?
        get() = overlayBinding?.scorecard

    private val overlayFinishButton: Button?
        get() = overlayBinding?.overlayFinishButton

    private val bestScorePercentage: TextView?
        get() = binding?.bestScorePercentage

    private val drawerLayout: DrawerLayout?
        get() = binding?.root

    private val toolbar: Toolbar?
        get() = binding?.toolbar

    private val exerciseMainContentLayout: ConstraintLayout?
        get() = binding?.exerciseBaseContent

    private val feedbackView: ViolinFeedbackView?
        get() = binding?.feedbackView

    private val countdownGroup: Group?
        get() = overlayBinding?.countdownGroup

    private val countdownHand: AppCompatImageView?
        get() = overlayBinding?.countdownImage

    private val countdownText: TextView?
        get() = overlayBinding?.countdownText

    private val background: View?
        get() = overlayBinding?.background

    private val bufferingText: TextView?
        get() = bufferingBinding?.bufferingText

    private val bufferingGroup: Group?
        get() = bufferingBinding?.bufferingGroup

    private val bufferingAnimation: LottieAnimationView?
        get() = bufferingBinding?.bufferingView

    private val devMenuBinding: MetronomeSettingsBinding?
        get() = binding?.menuExerciseDevConfigs

    /**
     * Resolves only when a grandparent fragment exists; otherwise null, and the exit actions fall
     * back to the activity's back press. ViewModelProvider returns the same scoped instance for
     * the same owner, so repeated reads share one view model.
     */
    private val navigationViewModel: LessonControllerViewModel?
        get() = if (parentFragment?.parentFragment != null) {
            ViewModelProvider(requireGrandParent())[LessonControllerViewModel::class.java]
        } else {
            null
        }

    /**
     * Both listeners are dereferenced with !!, so setupDrawerToggle and initDrawerLayoutListener
     * must both have run first, or this throws.
     */
    private fun addListenersToDrawerLayout() {
        drawerLayout?.addDrawerListener(drawerToggle!!)
        drawerLayout?.addDrawerListener(drawerListener!!)
    }

    /**
     * Puts the feedback below the note if it fits there, otherwise above it if that fits, and
     * otherwise leaves it where it is. Example: content spans 100 to 1000, feedback height 200,
     * extra margin 20. A note bottom of 700 leaves 300 ≥ 220, so it goes below. With top 850 and
     * bottom 900, below leaves 100, so above is tried: 750 ≥ 220.
     */
    private fun currentNoteTopAndBottom(top: Float, bottom: Float) {
        if (isRoomToMoveFeedbackBelowHeight(bottom)) moveFeedbackBelowHeight(bottom) else if (
                isRoomToMoveFeedbackAboveHeight(top)
        ) {
            moveFeedbackAboveHeight(top)
        }
    }

    /**
     * Tints the toggle icon white and locks every drawer closed; syncState redraws the indicator
     * to match.
     */
    private fun disableMenuToggle() {
        drawerToggle?.drawerArrowDrawable?.setColorFilter(getColorIntFromString("#FFFFFF"))
        drawerLayout?.setDrawerLockMode(
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        drawerToggle?.syncState()
    }

    private fun enableMenuToggle() {
        drawerToggle?.drawerArrowDrawable?.clearColorFilter()
        // Unlocks only the START drawer, while disableMenuToggle locks all gravities, so an END
        // drawer stays locked after this.
        drawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.START)
        drawerToggle?.syncState()
    }

    /**
     * The action is chosen from hasCompletedRun at the moment of the call, not when it runs.
     */
    private fun exitExercise() {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("ExerciseFragment: exit button")
        shutdownAction =
                if (hasCompletedRun) {
                    {
                        // The callback is disabled first so the activity back press fallback goes
                        // past this fragment instead of dispatching into handleOnBackPressed and
                        // reopening the popup.
                        backPressedCallback.isEnabled = false
                        // The Elvis fallback runs whenever the left side is null, for example when
                        // there is no grandparent fragment.
                        navigationViewModel?.finishLessonComponent()
                                ?: activity?.onBackPressed()
                    }
                } else {
                    {
                        backPressedCallback.isEnabled = false
                        navigationViewModel?.componentExited() ?: activity?.onBackPressed()
                    }
                }
        // Only asks the view model to exit; the stored action runs later, when
        // getExitActionTrigger emits true.
        viewModel.exitExercise()
    }

    private fun isRoomToMoveFeedbackAboveHeight(heightToMoveBottomAbove: Float): Boolean {
        return exerciseMainContentLayout?.let { layout ->
            feedbackView?.run {
                // The space from the content top to the note top must hold the feedback view's
                // height plus its positioningExtraMargin. The method returns false if either view
                // is missing.
                heightToMoveBottomAbove - layout.top >= (height + positioningExtraMargin)
            }
        }
                ?: false
    }

    private fun isRoomToMoveFeedbackBelowHeight(heightToMoveTopBelow: Float): Boolean {
        return exerciseMainContentLayout?.let { layout ->
            feedbackView?.run {
                // Same check toward the bottom: content bottom minus note bottom must cover height
                // plus margin.
                layout.bottom - heightToMoveTopBelow >= (height + positioningExtraMargin)
            }
        }
                ?: false
    }

    /**
     * Bottom margin = content height − note top + extra margin. Example: height 1000, note top
     * 850, margin 20 gives 170, so the feedback's bottom sits 20 above the note. The method
     * returns early when there is no content layout.
     */
    private fun moveFeedbackAboveHeight(heightToMoveBottomAbove: Float) {
        val marginFromBottom =
                exerciseMainContentLayout?.height?.minus(heightToMoveBottomAbove)?.plus(
                        feedbackView?.positioningExtraMargin ?: 0.0f
                )
                        ?: return
        exerciseMainContentLayout?.let { constraintLayout ->
            val constraintSet =
                KotlinConstraintSet()
                        .apply { clones(constraintLayout) }
                        .apply {
                            // The float margin is truncated by toInt, so 170.9 becomes 170.
                            clearAndSetBottomMargin(R.id.feedback_view, marginFromBottom.toInt())
                        }
            constraintSet.appliesTo(constraintLayout)
        }
    }

    private fun moveFeedbackBelowHeight(heightToMoveTopBelow: Float) {
        // Top margin = note bottom + extra margin; for example, 700 + 20 gives 720, which is
        // truncated to Int below.
        val marginFromTop =
                heightToMoveTopBelow + (feedbackView?.positioningExtraMargin ?: 0.0f)
        exerciseMainContentLayout?.let { constraintLayout ->
            val constraintSet =
                KotlinConstraintSet()
                        .apply { clones(constraintLayout) }
                        .apply { clearAndSetTopMargin(R.id.feedback_view, marginFromTop.toInt()) }
            constraintSet.appliesTo(constraintLayout)
        }
    }

    private fun observeAllScores() {
        // Each score emission also makes the scorecard visible, independently of
        // getScorecardVisibility, so whichever of the two observers emits last decides.
        viewModel.getExerciseScores().observe(viewLifecycleOwner) {
            it.run {
                scorecard?.setOverallScorePercentage(overallScorePercentage)
                scorecard?.setPitchScore(
                        pitchScoreFraction.first,
                        pitchScoreFraction.second
                )
                scorecard?.setRhythmScore(
                        rhythmScoreFraction.first,
                        rhythmScoreFraction.second
                )
                scorecard?.visible()
            }
        }
        viewModel.getScorecardVisibility().observe(viewLifecycleOwner) {
            // Comparing with true means a null value hides the view, just as false does.
            if (it == true) {
                scorecard?.visible()
            } else {
                scorecard?.gone()
            }
        }
        viewModel.getOverlayFinishButtonVisibility().observe(viewLifecycleOwner) {
            if (it == true) {
                overlayFinishButton?.visible()
            } else {
                overlayFinishButton?.gone()
            }
        }
    }

    /**
     * Hides only the countdown, feedback, finish button and scorecard; the buffering group and
     * background are left as they are.
     */
    private fun removeAllViews() {
        if (countdownGroup?.visibility == View.VISIBLE) countdownGroup?.gone()
        if (feedbackView?.visibility == View.VISIBLE) feedbackView?.gone()
        if (overlayFinishButton?.visibility == View.VISIBLE) overlayFinishButton?.gone()
        if (scorecard?.visibility == View.VISIBLE) scorecard?.gone()
    }

    private fun removeToolBar() {
        // The toggle listener is removed right away. Removing the drawer listener and locking the
        // drawer are posted, so they run after the current message, such as a slide callback in
        // progress.
        drawerToggle?.let { drawerLayout?.removeDrawerListener(it) }
        drawerLayout?.post {
            drawerListener?.let { drawerLayout?.removeDrawerListener(it) }
            drawerLayout?.setDrawerLockMode(
                    DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
        }
        drawerLayout?.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Hides the drawer indicator and detaches the toolbar from the activity's action bar.
        drawerToggle?.isDrawerIndicatorEnabled = false
        (activity as? MainActivity)?.setSupportActionBar(null)
    }

    private fun restartCurrentRun() {
        // Clears the local overlays before the view model restarts the run.
        removeAllViews()
        viewModel.restartCurrentRun()
    }

    private fun setupActionBar(activity: MainActivity) {
        // The toolbar must be the support action bar before ActionBarDrawerToggle is built on it;
        // the title and up arrow are hidden.
        activity.setSupportActionBar(toolbar)
        activity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        activity.supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    private fun setupActiveEvents() {
        // This is the pattern for the developer sliders: the observer pushes view model values
        // into the slider, and the change listener forwards only fromUser changes. Values set in
        // code also fire the listener with fromUser false, so this avoids echoing them back.
        viewModel.getActiveEventsOffset().observe(viewLifecycleOwner) {
            devMenuBinding?.run {
                currentNoteSlider.value = it
                currentNoteSliderValue.text = it.toString()
            }
        }
        devMenuBinding?.currentNoteSlider?.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.activeEventsOffsetUpdatedTo(value)
                devMenuBinding?.currentNoteSliderValue?.text = value.toString()
            }
        }
    }

    private fun setupAudioMetronome() {
        viewModel.getAudioMetronomeOffset().observe(viewLifecycleOwner) {
            devMenuBinding?.audioMetronomeSlider?.value = it
            devMenuBinding?.audioMetronomeValue?.text = it.toString()
        }
        // Unlike the other developer sliders, this label changes only when the view model emits,
        // not on a user drag.
        devMenuBinding?.audioMetronomeSlider?.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.audioMetronomeOffsetUpdatedTo(value)
            }
        }
    }

    private fun setupBacktrack() {
        viewModel.getBacktrackOffset().observe(viewLifecycleOwner) { offset ->
            devMenuBinding?.backtrackSlider?.let { slider ->
                slider.value = offset
                devMenuBinding?.backtrackValue?.text = offset.toString()
            }
        }
        devMenuBinding?.backtrackSlider?.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.backTrackOffsetUpdatedTo(value)
                devMenuBinding?.backtrackValue?.text = value.toString()
            }
        }
    }

    private fun setupCountdownObservers() {
        observeCountdowns()
        observeCountdownText()
        observeCountdownVisibility()
    }

    private fun setupDrawerToggle(activity: MainActivity) {
        drawerToggle =
            ActionBarDrawerToggle(
                            activity,
                            drawerLayout,
                            toolbar,
                            R.string.drawer_open,
                            R.string.drawer_close
                    )
                    .apply { isDrawerIndicatorEnabled = true }
        drawerToggle?.isDrawerSlideAnimationEnabled = true
    }

    private fun setupGrading() {
        viewModel.getUserNoteOffset().observe(viewLifecycleOwner) { offset ->
            devMenuBinding?.gradingFramesSlider?.value = offset.toFloat()
            devMenuBinding?.gradingFramesSliderValue?.text = offset.toString()
        }
        devMenuBinding?.gradingFramesSlider?.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.userNoteGradingOffsetUpdatedTo(value)
                devMenuBinding?.gradingFramesSliderValue?.text = value.toString()
            }
        }
    }

    private fun setupTempoControl() {
        viewModel.getTempoControlBounds().observe(viewLifecycleOwner) { configs ->
            tempoControlSlider?.valueFrom = configs.minValue.toFloat()
            tempoControlSlider?.valueTo = configs.maxValue.toFloat()
            tempoControlSlider?.value = configs.defaultValue.toFloat()
            tempoMaxValue?.text = configs.maxValue.toInt().toString()
            tempoMinValue?.text = configs.minValue.toInt().toString()
            tempoDefaultValue?.text = configs.defaultValue.toInt().toString()
        }
        tempoControlSlider?.addOnChangeListener { _: Slider, value: Float, fromUser: Boolean ->
            if (fromUser) {
                viewModel.tempoSliderUpdatedTo(value)
                // A tempo change also flags a restart, which travels in sliderActionPackage when
                // the drawer closes.
                sliderActionPackage.requestRestart = true
            }
        }
        viewModel.getTempoControlEnabler().observe(viewLifecycleOwner) {
            tempoControlSlider?.isEnabled = it
        }
        // The thumb label drops the fraction before formatting into R.string.bpm, so 92.6 is shown
        // as 92.
        tempoControlSlider?.setLabelFormatter { value: Float ->
            String.format(getText(R.string.bpm).toString(), value.toInt().toString())
        }
    }

    private fun setupTestMenu() {
        // In other environments the developer sliders get no observers or listeners, and tapping
        // the best score opens nothing.
        if (EnvironmentProvider.getEnvironment() == BuildEnvironment.development) {
            setupActiveEvents()
            setupAudioMetronome()
            setupVisualMetronome()
            setupGrading()
            setupBacktrack()
            setupCalibrationOpenerButton()
        }
    }

    private fun setupToolbar() {
        (activity as? MainActivity)?.let {
            // Order matters here: the toolbar becomes the action bar, the toggle is built on it,
            // the menu starts locked until the exit enabler emits, and only then are the listeners
            // added, which needs drawerListener from initListeners.
            setupActionBar(it)
            setupDrawerToggle(it)
            disableMenuToggle()
            addListenersToDrawerLayout()
        }
    }

    private fun setupVisualMetronome() {
        viewModel.getVisualMetronomeOffset().observe(viewLifecycleOwner) { offset ->
            devMenuBinding?.visualMetronomeSlider?.value = offset.toFloat()
            devMenuBinding?.visualMetronomeValue?.text = offset.toString()
        }
        devMenuBinding?.visualMetronomeSlider?.addOnChangeListener { _, value, fromUser ->
            if (fromUser) {
                viewModel.visualMetronomeOffsetUpdatedTo(value)
                devMenuBinding?.visualMetronomeValue?.text = value.toString()
            }
        }
    }

    private fun showShutdownPopup(message: Int) {
        // The dialog cannot be cancelled, so the user must choose one button. Confirming goes to
        // exitExercise, and declining calls cancelExit to undo the earlier initializeExit.
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle(R.string.playboard_exit_popup_title)
            .setMessage(message)
            .setPositiveButton(
                R.string.playboard_exit_dialog_positive
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                exitExercise()
            }
            .setNegativeButton(
                R.string.playboard_exit_dialog_negative
            ) { dialogInterface: DialogInterface, _: Int ->
                dialogInterface.dismiss()
                viewModel.cancelExit()
            }
            .setCancelable(false)
            .show()
    }

    private fun startShutdownProcess() {
        // The view model is told that an exit has begun before the popup appears; the message
        // depends on whether any run has completed.
        viewModel.initializeExit()
        if (hasCompletedRun) {
            showShutdownPopup(R.string.playboard_exit_message)
        } else {
            showShutdownPopup(R.string.playboard_incomplete_exit_message)
        }
    }

    /*    BaseLessonComponentFragment implementation.    */

    override fun attachListeners() {
        super.attachListeners()
        // The menu finish button goes through the confirmation popup, while the overlay finish
        // button below exits directly.
        binding?.menuExercise?.finishButton?.setOnClickListener { startShutdownProcess() }

        overlayBinding?.overlayFinishButton?.setOnClickListener { exitExercise() }
        binding?.menuExercise?.helpButton?.setOnClickListener {
            viewModel.logHelpRequested()
            openIntercomHome()
        }

        binding?.menuExercise?.restartButton?.setOnClickListener {
            viewModel.restartButtonClicked()
            // Restart is recorded in the package and the drawers are closed, so the drawer
            // listener carries it to onSliderAction when the slide offset next reports zero.
            sliderActionPackage.requestRestart = true
            drawerLayout?.closeDrawers()
        }
    }

    override fun clearListeners() {
        super.clearListeners()
        // Also tears down the toolbar and drawer wiring, and detaches every click and check
        // listener this class sets, including the sheet music toggle and the best score
        // calibration opener.
        removeToolBar()
        binding?.menuExercise?.finishButton?.setOnClickListener(null)
        overlayBinding?.overlayFinishButton?.setOnClickListener(null)
        binding?.menuExercise?.helpButton?.setOnClickListener(null)
        binding?.menuExercise?.restartButton?.setOnClickListener(null)
        binding?.menuExercise?.sheetMusicToggle?.setOnCheckedChangeListener(null)
        binding?.bestScorePercentage?.setOnClickListener(null)
    }

    override fun clearReferences() {
        super.clearReferences()
        shutdownAction = null
    }

    override fun clearViewBindings() {
        // After this every view getter returns null, and each caller reaches views through safe
        // calls.
        super.clearViewBindings()
        binding = null
        overlayBinding = null
        bufferingBinding = null
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_exercise
    }

    override fun initListeners() {
        super.initListeners()
        // Creates drawerListener, which setupToolbar later adds with !!.
        initDrawerLayoutListener()
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        // All three bindings bind the same root view.
        binding = ExerciseScreenBinding.bind(view)
        overlayBinding = CountdownOverlayBinding.bind(view)
        bufferingBinding = BufferingOverlayBinding.bind(view)
    }

    override fun onPause() {
        super.onPause()
        // Pauses on every onPause; resuming is held back until the first onResume has passed.
        viewModel.requestPause()
    }

    override fun onResume() {
        super.onResume()
        // Skipped on the first resume because conductorStarted is still false, so only later
        // resumes ask the view model to resume.
        if (conductorStarted) {
            viewModel.requestResume()
        }
        // Removing before adding keeps the callback registered only once. Registering with
        // viewLifecycleOwner also removes it when the view is destroyed; the enabled flag carries
        // over.
        backPressedCallback.remove()
        requireActivity()
                .onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, backPressedCallback)
        conductorStarted = true
    }

    override fun setup() {
        // With no unique identifier, no configuration is passed and the navigation arguments are
        // not read.
        val uniqueId = viewModel.uniqueIdentifier
        if (uniqueId != null) {
            viewModel.setExerciseConfiguration(
                    ExerciseConfiguration(
                            uniqueId,
                            args.isPerformMode,
                            args.exerciseLaunchedFrom,
                            args.exerciseSourceName,
                            args.exerciseComponentName
                    ))
        }
    }

    /**
     * setupToolbar runs before observeStackStatus, so drawerToggle exists when that observer
     * enables or disables the menu toggle.
     */
    override fun setupObservers() {
        observeChildToLoad()
        observePlayboardTitle()
        setupToolbar()
        setupTempoControl()
        observeAllScores()
        observeBestScores()
        observeCompletedRuns()
        observeFeedbackFingerings()
        observeFeedbackVisibility()
        observeCurrentNoteHeightDimensions()
        observeStackStatus()
        setupCountdownObservers()
        observeOverlayVisibility()
        observeShutdownStart()
        observeExitTrigger()
        observeRestart()
        observeInitialSheetMusicCheckedState()
        setupTestMenu()
    }

    override fun viewModel(): ExerciseViewModel {
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        return ViewModelProvider(this, viewModelFactory)[ExerciseViewModel::class.java]
    }

    private fun holdExerciseForMenu() {
        viewModel.setMenuOpenHold()
    }

    private fun initDrawerLayoutListener() {
        drawerListener =
                object : DrawerLayout.SimpleDrawerListener() {
                    // Opening fully puts the hold on again, even when the slide listener has
                    // already set it.
                    override fun onDrawerOpened(drawerView: View) {
                        super.onDrawerOpened(drawerView)
                        holdExerciseForMenu()
                    }

                    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                        super.onDrawerSlide(drawerView, slideOffset)
                        // The layout is requested and redrawn on every slide step while the drawer
                        // moves.
                        drawerLayout?.requestLayout()
                        drawerLayout?.invalidate()
                        if (slideOffset > 0) {
                            // removeMenuHold acts as an opened latch: the first nonzero offset
                            // after a close places the hold and clears requestRestart and
                            // sheetMusicToggle, and later slide steps leave the package alone.
                            if (!sliderActionPackage.removeMenuHold) {
                                holdExerciseForMenu()
                                sliderActionPackage.removeMenuHold = true
                                sliderActionPackage.requestRestart = false
                                sliderActionPackage.sheetMusicToggle = null
                            }
                        } else {
                            // At offset zero the collected package goes to the view model and the
                            // latch is cleared. Trace: open (hold, reset), change the tempo
                            // (requestRestart true), close to 0, then onSliderAction receives
                            // requestRestart true.
                            viewModel.onSliderAction(sliderActionPackage)
                            sliderActionPackage.removeMenuHold = false
                        }
                    }
                }
    }

    /**
     * Replaces whatever is in exercise_container. commitAllowingStateLoss does not throw when
     * state has already been saved, but that transaction can be lost on restore.
     */
    private fun launchFragment(fragment: Fragment) {
        childFragmentManager
            .beginTransaction()
            .replace(R.id.exercise_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun observeBestScores() {
        viewModel.getBestExerciseScores().observe(viewLifecycleOwner) {
            bestScorePercentage?.run { text = String.format(getString(R.string.exercise_best_percentage), it) }
        }
    }

    private fun observeChildToLoad() {
        viewModel.getExerciseClassToLoad().observe(viewLifecycleOwner) {
            // Nothing is launched when classToLoad is null or createChildFragment returns null.
            it.classToLoad?.let { className ->
                createChildFragment(className, it.componentId)?.run(::launchFragment)
            }
        }
    }

    private fun observeCompletedRuns() {
        // Any emission, whatever its value, marks a completed run; the flag is never cleared in
        // this class.
        viewModel.getPlayboardNumberOfRunsCompleted().observe(viewLifecycleOwner) { hasCompletedRun = true }
    }

    private fun observeCountdownText() {
        viewModel.getCountdownTextResource().observe(viewLifecycleOwner) { countdownText?.setText(it) }
    }

    private fun observeCountdownVisibility() {
        viewModel.getCountdownVisibility().observe(viewLifecycleOwner) {

            // Remove buffering screen.
            if (bufferingAnimation?.isAnimating == true) {
                bufferingAnimation?.pauseAnimation()
                bufferingGroup?.gone()
            }
            countdownGroup?.setVisibility(it)
        }
    }

    private fun observeCountdowns() {
        viewModel.getCountdownImageResource().observe(viewLifecycleOwner) { countdownHand?.setImageResource(it) }
    }

    private fun observeCurrentNoteHeightDimensions() {
        viewModel.getCurrentUserNoteLayoutPair().observe(viewLifecycleOwner) {
            currentNoteTopAndBottom(it.top, it.bottom)
        }
    }

    private fun observeExitTrigger() {
        viewModel.getExitActionTrigger().observe(viewLifecycleOwner) {
            // Runs the stored action, if any, then tells the view model the exit has been handled;
            // a null shutdownAction only causes the reset.
            if (it) {
                shutdownAction?.invoke()
                viewModel.resetExit()
            }
        }
    }

    private fun observeFeedbackFingerings() {
        viewModel.getFingerings().observe(viewLifecycleOwner) { feedbackView?.setFingerings(it.first, it.second) }
    }

    private fun observeFeedbackVisibility() {
        viewModel.getShowFeedback().observe(viewLifecycleOwner) {
            feedbackView?.setVisibility(it)
            // When shown, the feedback view is raised above its siblings so it draws over the
            // content.
            if (it) feedbackView?.bringToFront()
        }
    }

    private fun observeInitialSheetMusicCheckedState() {
        viewModel.getSheetMusicCheckedState().observe(viewLifecycleOwner) {
            // The listener is detached while the state is set from the view model, so that change
            // is not recorded. A user toggle is only stored in the package and reaches the view
            // model when the drawer closes.
            binding?.menuExercise?.sheetMusicToggle?.setOnCheckedChangeListener(null)
            binding?.menuExercise?.sheetMusicToggle?.isChecked = it
            binding?.menuExercise?.sheetMusicToggle?.setOnCheckedChangeListener { _, isChecked ->
                sliderActionPackage.sheetMusicToggle = isChecked
            }
        }
    }

    private fun observeOverlayVisibility() {
        viewModel.getOverlayVisibility().observe(viewLifecycleOwner) { background?.setVisibility(it) }
    }

    private fun observePlayboardTitle() {
        viewModel.getPlayboardTitle().observe(viewLifecycleOwner) { playboardTitle?.setText(it) }
    }

    private fun observeRestart() {
        viewModel.getRestartTrigger().observe(viewLifecycleOwner) { removeAllViews() }
    }

    private fun observeShutdownStart() {
        // A true value starts the shutdown screen: it shows the buffering message and animation,
        // tears down the toolbar, hides the overlays, and from then on back presses are ignored.
        viewModel.getBufferingTrigger().observe(viewLifecycleOwner) {
            if (it) {
                bufferingGroup?.visible()
                removeToolBar()
                removeAllViews()
                isExiting = true
                bufferingText?.setText(R.string.playboard_shutdown_message)
                bufferingAnimation?.playAnimation()
            }
        }
    }

    private fun observeStackStatus() {
        viewModel.getExitEnabler().observe(viewLifecycleOwner) {
            // One flag drives both the back callback and the start drawer lock, so back navigation
            // and the menu are enabled together.
            backPressedCallback.isEnabled = it
            if (it) {
                enableMenuToggle()
            } else {
                disableMenuToggle()
            }
        }
    }

    private fun removeExerciseHoldForMenu() {
        viewModel.removeMenuOpenHold()
    }

    private fun setupCalibrationOpenerButton() {
        // Opens the END drawer on a tap; this is only wired in the development environment, and
        // enableMenuToggle does not unlock that drawer.
        binding?.bestScorePercentage?.setOnClickListener { binding?.drawer?.openDrawer(Gravity.END) }
    }
}
