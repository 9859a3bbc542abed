/*
 * Runs a violin tuning screen by binding three view bindings to one root view, observing
 * TunerViewModel LiveData, and pushing each value into the pegs, string buttons, hot zones,
 * frequency texts, fine tuner arrow and overlays. Peg frames, hot zone heights and the off-pitch
 * marker are placed at runtime with ConstraintSet, from the measured sizes of the violin image and
 * the feedback view. Leaving the screen takes two steps: clickContinue or clickExit stores a
 * shutdownAction and asks the view model to exit, and only when exitActionTrigger emits true does
 * onShutdownFinished run that action against the grandparent's LessonControllerViewModel. Every
 * view getter reads a binding that is non-null only between initViewBindings and
 * clearViewBindings, so each view access is null-guarded.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.graphics.RectF
import android.graphics.drawable.ClipDrawable
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.ViewModelProvider
import app.music.ViolinString
import app.nav.NavigationHolder
import app.ui.binding.BufferingOverlayBinding
import app.ui.binding.OverlayGroupBinding
import app.ui.binding.TunerBinding
import com.airbnb.lottie.LottieAnimationView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.TuningStringState
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.core.InvisibilityMode
import com.quaritor.learn.violin.view.core.color
import com.quaritor.learn.violin.view.core.disable
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.invisible
import com.quaritor.learn.violin.view.core.requireGrandParent
import com.quaritor.learn.violin.view.core.scale
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.lessoncomponents.TunerViewModel
import logging.AppLogger
import viewmodel.ViewModelFactory
import javax.inject.Inject
import kotlin.math.abs

/**
 * Open so a subclass can change tunerLocation, TAG, the back callback and onShutdownFinished,
 * while the BaseDaggerFragment hooks overridden here stay shared.
 */
open class TunerFragment : BaseDaggerFragment<TunerViewModel>() {

    companion object {
        fun newInstance(): TunerFragment {
            return TunerFragment()
        }
    }

    /**
     * Stays false until the first onResume finishes, so the first resume does not send
     * requestResume and each later resume does.
     */
    @Volatile
    protected var conductorStarted = false

    /**
     * Injected and lateinit, so it must be set before viewModel() runs or the lookup throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Root ConstraintLayout that every ConstraintSet clones and applies to; it is null whenever
     * binding is null.
     */
    private val layout: ConstraintLayout?
        get() = binding?.root

    /** Peg Feedback Views */
    private val pegE: TunerFeedbackPeg?
        get() = binding?.pegE

    private val pegA: TunerFeedbackPeg?
        get() = binding?.pegA

    private val pegD: TunerFeedbackPeg?
        get() = binding?.pegD

    private val pegG: TunerFeedbackPeg?
        get() = binding?.pegG

    /** Violin Image (parent anchor for pegs) */
    private val violinImage: TunerViolinFeedback?
        get() = binding?.violinFeedback

    /** Violin Peg Buttons (user-controlled) */
    private val buttonA: TunerFeedbackButton?
        get() = binding?.tunerAButton

    private val buttonG: TunerFeedbackButton?
        get() = binding?.tunerGButton

    private val buttonE: TunerFeedbackButton?
        get() = binding?.tunerEButton

    private val buttonD: TunerFeedbackButton?
        get() = binding?.tunerDButton

    /** Microphone feedback icon */
    private val microphone: AppCompatImageView?
        get() = binding?.tunerMicrophone

    /** Incorrect Feedback view group */
    private val feedbackView: View?
        get() = binding?.tunerFeedbackView

    private val incorrectFrequencyView: View?
        get() = binding?.incorrectFrequencyView

    private val correctZone: View?
        get() = binding?.tunerCorrectZone

    private val hotZoneSharp: TunerHotZone?
        get() = binding?.tunerHotZoneSharp

    private val hotZoneFlat: TunerHotZone?
        get() = binding?.tunerHotZoneFlat

    /** Frequency Text Views */
    private val playingFrequencyText: TextView?
        get() = binding?.playingFrequencyText

    private val expectedFrequencyText: TextView?
        get() = binding?.frequencyText

    private val noteLetterText: TextView?
        get() = binding?.tunerNoteLetter

    /** Instruction output */
    private val tunerInstructions: TextView?
        get() = binding?.tunerInstructions

    /** Help button animation */
    private val helpButton: LottieAnimationView?
        get() = binding?.tunerHelpButton

    /**
     * Buttons
     */
    private val continueButton: AppCompatButton?
        get() = binding?.tunerContinueButton

    private val exitButton: AppCompatImageView?
        get() = binding?.tunerExitButton

    private val exitButtonPadding: View?
        get() = binding?.exitButtonPadding

    /** Overlays */
    private val bufferingOverlay: Group?
        get() = overlayBinding?.overlayGroup

    private val bufferingText: TextView?
        get() = bufferingBinding?.bufferingText

    private val bufferingAnimation: LottieAnimationView?
        get() = bufferingBinding?.bufferingView

    /** Celebration overlay */
    private val confetti: LottieAnimationView?
        get() = binding?.celebrationAnimation

    @Volatile
    var isExiting = false
    /**
     * Used in the clearListeners breadcrumb; open so a subclass logs under its own name.
     */
    open val TAG = "TunerFragment"

    private val finetunerImage: View?
        get() = binding?.fineTunerImage

    private val fineTunerHorizontalGuideline: Guideline?
        get() = binding?.fineTunerHorizontal
    private val fineTunerVerticalGuideline: Guideline?
        get() = binding?.fineTunerVertical
    private val fineTunerDirectionImage: View?
        get() = binding?.fineTunerDirection

    /** Horizontal offset of the fine tuner turn arrow, relative to the fine tuner image width */
    private val fineTunerVerticalGuidelineValue: Double
        get() = when (currentViolinString) {
            // Fractions of the fine tuner image width where the vertical guideline for the arrow
            // sits; a null string takes the else branch, which matches E. Example: for A, with the
            // image left at 40 px and 200 px wide, the guideline begins at 40 + 200 × 0.56 = 152
            // px.
            ViolinString.E -> 0.66
            ViolinString.A -> 0.56
            ViolinString.G -> 0.36
            ViolinString.D -> 0.45
            else -> 0.66
        }

    /**
     * Listeners
     */
    protected open val backPressedCallback = object : OnBackPressedCallback(false) {
        // The callback is created disabled, exitEnabler turns it on and off, and each
        // shutdownAction disables it. Once buffering has set isExiting, back presses do nothing,
        // so a second exit request is not sent.
        override fun handleOnBackPressed() {
            if (isExiting) {
                return
            }
            clickExit()
        }
    }

    /**
     * True when the latest activeButtons list has four entries; while true, updateBackground
     * leaves the all-strings violin drawable in place.
     */
    @Volatile
    private var allActive = false

    /** Store the current string */
    private var currentViolinString: ViolinString? = null

    /**
     * Set by clickContinue or clickExit and invoked in onShutdownFinished; while it is null, an
     * exit trigger only resets the view model. clearReferences drops it so the lambda no longer
     * holds the fragment.
     */
    protected var shutdownAction: (() -> Unit)? = null

    /**
     * All three bindings wrap the same root view, so the overlay and buffering layouts must be
     * inside the tuner layout.
     */
    private var binding: TunerBinding? = null
    private var overlayBinding: OverlayGroupBinding? = null
    private var bufferingBinding: BufferingOverlayBinding? = null

    /** Percentage of each peg */
    private val frame_A_peg = RectF(.72f, 0.28f, 0.96f, 0.445f)
    /**
     * Each RectF holds left, top, right and bottom as fractions of the violin image size.
     * scaleAndSetFramesAndLines turns them into pixel margins and a pixel size; for example, E on
     * a 400 px wide image starts 0.72 × 400 = 288 px from its start edge.
     */
    private val frame_E_peg = RectF(.72f, .56f, .95f, .73f)
    private val frame_D_peg = RectF(.05f, .36f, .28f, .53f)
    private val frame_G_peg = RectF(.04f, .645f, .27f, .81f)

    /**
     * Fraction of the fine tuner image height where the horizontal arrow guideline sits.
     */
    private val fineTunerTurnHorizontalGuideline = 0.68

    /**
     * Base Fragment
     */
    override fun fragmentLayoutId(): Int {
        return R.layout.fragment_tuner
    }

    override fun viewModel(): TunerViewModel {
        // Scoped to this fragment, so every call returns the same TunerViewModel for this
        // fragment's store.
        return ViewModelProvider(this, viewModelFactory)
            .get(TunerViewModel::class.java)
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = TunerBinding.bind(view)
        overlayBinding = OverlayGroupBinding.bind(view)
        bufferingBinding = BufferingOverlayBinding.bind(view)
    }

    override fun clearReferences() {
        super.clearReferences()
        shutdownAction = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
        overlayBinding = null
        bufferingBinding = null
    }

    override fun clearListeners() {
        super.clearListeners()
        // Leaves a breadcrumb on the shared navigator, if there is one, before the click listeners
        // are detached.
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG, clearListeners()")
        buttonA?.setOnClickListener(null)
        buttonG?.setOnClickListener(null)
        buttonE?.setOnClickListener(null)
        buttonD?.setOnClickListener(null)
        helpButton?.setOnClickListener(null)
        continueButton?.setOnClickListener(null)
        exitButtonPadding?.setOnClickListener(null)
    }

    override fun onResume() {
        super.onResume()
        if (conductorStarted) {
            viewModel.requestResume()
        }
        // Removing the callback before adding it keeps a resume from registering it twice, and
        // tying it to viewLifecycleOwner drops it when the view is destroyed.
        backPressedCallback.remove()
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        conductorStarted = true
    }

    /**
     * Request a pause when the Fragment is paused i.e. when you navigate away
     */
    override fun onPause() {
        super.onPause()
        // Rewinds the celebration animation to its first frame before the view model is asked to
        // pause.
        confetti?.frame = 0
        viewModel.requestPause()
    }

    /**
     * Setup Fragment
     */

    override fun setupObservers() {
        // Each call registers one LiveData observer on viewLifecycleOwner, so these must run after
        // the view exists and the bindings are set.
        observeViolinStringSelection()
        observeMicrophoneVisibility()
        observeCurrentFrequencyTextAndColor()
        observeStringTuningStates()
        observeIncorrectFrequencyViewVisibility()
        observeCorrectZoneColor()
        observeCorrectTuningPercentage()
        observeIncorrectTuningPercentage()
        observeActiveButtonStates()
        observeFineTunerVisibilityAndDirection()
        observeFeedbackTextAndColor()
        observeExitEnabler()
        observeBufferingTrigger()
        observeCelebrationTrigger()
        observeExitTrigger()
        observeHelpAnimationTrigger()

        // Posted so the loading text is set once the overlay is attached; the buffering trigger
        // later replaces it with the shutdown message.
        bufferingOverlay?.post {
            bufferingText?.setText(R.string.playboard_loading_message)
        }
    }

    override fun setup() {
        // Exit views stay disabled until exitEnabler emits true. The peg and hot zone placement
        // read measured view sizes, so views with zero size give zero offsets.
        disableExitButtons()
        setContinueButton()
        positionPegFeedbacks()
        setHotZoneHeights()
    }

    /**
     * Gives both hot zones the same height, a fixed fraction of the gap between the feedback view
     * top and the correct zone top, set in one ConstraintSet pass.
     */
    private fun setHotZoneHeights() {
        // Top of the feedback view
        val feedbackViewLine = feedbackView?.top ?: return
        // Top of the correct zone
        val correctZoneTop = correctZone?.top ?: return

        val divisor = 0.26666666666666666
        val desiredHeight = correctZoneTop - feedbackViewLine
        // toInt truncates; for example, a 100 px gap gives 100 × 0.2667 = 26.67, stored as 26 px.
        val hotZoneHeight = (desiredHeight * divisor).toInt()

        val set = ConstraintSet()
        set.clone(layout)
        hotZoneFlat?.let {
            set.constrainHeight(it.id, hotZoneHeight)
        }

        hotZoneSharp?.let {
            set.constrainHeight(it.id, hotZoneHeight)
        }
        set.applyTo(layout)
    }

    private fun disableExitButtons() {
        exitButton?.let {
            it.disable()
        }

        exitButtonPadding?.let {
            it.disable()
        }
    }

    private fun setupHelpButtonListener() {
        helpButton?.setOnClickListener {
            viewModel.helpButtonClicked()
        }
    }

    /**
     * Each peg clones the layout, adds its own constraints and applies them, so the four calls
     * build on each other's results.
     */
    private fun positionPegFeedbacks() {
        /** Create a concrete ratio for each RectF and then scale when it is used */
        this.scaleAndSetFramesAndLines(pegE, frame_E_peg)
        this.scaleAndSetFramesAndLines(pegA, frame_A_peg)
        this.scaleAndSetFramesAndLines(pegG, frame_G_peg)
        this.scaleAndSetFramesAndLines(pegD, frame_D_peg)
    }

    /**
     * Private Methods
     */
    private fun observeViolinStringSelection() {
        viewModel.getSelectedViolinString().observe(viewLifecycleOwner) {
            /** Store the updated ViolinString in the currentString variable */
            currentViolinString = it
            // The string is stored before anything else, because the fine tuner guideline value
            // and the feedback text read currentViolinString.
            adjustExpectedFrequency(it)

            this.updateBackground(it)
            setFineTunerImage(it)
        }
    }

    /**
     * Positions the fine tuner turn arrow over the fine tuner image and shows or hides both
     */
    private fun observeFineTunerVisibilityAndDirection() {
        // The pair holds visibility first and turn-left second. Guidelines are set in pixels from
        // the anchor's top and left; for example, top 500 and height 100 give a horizontal
        // guideline at 500 + 100 × 0.68 = 568 px.
        viewModel.fineTunerVisibilityAndDirection.observe(viewLifecycleOwner) {
            val isVisible = it.first
            val turnLeft = it.second
            val anchor = finetunerImage ?: return@observe
            val directionImage = fineTunerDirectionImage ?: return@observe

            val hPx = anchor.top + anchor.height * fineTunerTurnHorizontalGuideline
            val vPx = anchor.left + anchor.width * fineTunerVerticalGuidelineValue

            fineTunerHorizontalGuideline?.setGuidelineBegin(hPx.toInt())
            fineTunerVerticalGuideline?.setGuidelineBegin(vPx.toInt())

            val drawable = if (turnLeft) R.drawable.turnfinetuner_left else R.drawable.turnfinetuner_right
            fineTunerDirectionImage?.setBackgroundResource(drawable)

            val mode = InvisibilityMode.INVISIBLE
            anchor.setVisibility(isVisible, mode)
            directionImage.setVisibility(isVisible, mode)
        }
    }

    private fun observeActiveButtonStates() {
        // Only the listed strings' buttons are enabled, and none are disabled here, so a button
        // left out of a later list keeps its earlier state. The when has no else, so it must cover
        // every ViolinString value.
        viewModel.activeButtons.observe(viewLifecycleOwner) {
            it.forEach {
                val button = when (it) {
                    ViolinString.E -> buttonE
                    ViolinString.A -> buttonA
                    ViolinString.G -> buttonG
                    ViolinString.D -> buttonD
                }
                button?.isEnabled = true
            }
            // The all-strings background is set before allActive, and a list of any other size
            // leaves the current background as it is.
            if (it.size == 4) {
                setMenuBackground()
            }
            allActive = it.size == 4
        }
    }

    private fun observeFeedbackTextAndColor() {
        // The pair holds an instruction string resource and a color resource; the string is
        // formatted with the selected string's name, so nothing changes until a string has been
        // chosen.
        viewModel.feedbackTextAndColorResources.observe(viewLifecycleOwner) {
            val output = it.first
            val colorRes = it.second
            val nonNullString = currentViolinString ?: return@observe
            val stringName = context?.getString(nonNullString.getNameResId()) ?: return@observe
            context?.color(colorRes)?.let {
                tunerInstructions?.setTextColor(it)
                tunerInstructions?.text = context?.getString(output, stringName)
            }
        }
    }

    private fun observeMicrophoneVisibility() {
        viewModel.microphoneVisibility.observe(viewLifecycleOwner) { shouldBeVisible ->
            microphone?.setVisibility(shouldBeVisible, InvisibilityMode.INVISIBLE)
        }
    }

    private fun observeCurrentFrequencyTextAndColor() {
        viewModel.currentFrequencyTextAndColor.observe(viewLifecycleOwner) { outputAndColor ->
            setCurrentFrequencyText(outputAndColor.first, outputAndColor.second)
        }
    }

    private fun observeStringTuningStates() {
        viewModel.stringTuningStates.observe(viewLifecycleOwner) { tuningStates ->
            updateStringTuningStates(tuningStates)
            // Only the first state marked selected drives the violin image and hot zones; with
            // none selected, only pegs and buttons change.
            tuningStates.find { it.isSelected }?.let {
                updateSelectedStringUIElements(it)
            }
        }
    }

    private fun observeIncorrectFrequencyViewVisibility() {
        viewModel.incorrectFrequencyViewVisibility.observe(viewLifecycleOwner) { shouldBeVisible ->
            incorrectFrequencyView?.setVisibility(shouldBeVisible, InvisibilityMode.INVISIBLE)
        }
    }

    private fun observeCorrectZoneColor() {
        viewModel.correctZoneColor.observe(viewLifecycleOwner) { colorRes ->
            context?.color(colorRes)?.let {
                correctZone?.setBackgroundColor(it)
            }
        }
    }

    private fun observeCorrectTuningPercentage() {
        // A ClipDrawable level runs from 0 to 10000, so 0.5 becomes 5000 and half the zone shows.
        // The cast throws if a hot zone's drawable is not a ClipDrawable; a null drawable skips
        // the update.
        viewModel.correctTuningPercentage.observe(viewLifecycleOwner) {
            // percentage between 0.0 and 1.0
            (hotZoneFlat?.drawable as ClipDrawable?)?.level = (it * 10_000).toInt()
            (hotZoneSharp?.drawable as ClipDrawable?)?.level = (it * 10_000).toInt()
        }
    }

    private fun observeIncorrectTuningPercentage() {
        // The marker's offset is |value| × half the feedback view height, and its margin is that
        // offset minus the correct zone height. Example: a 400 px view, a value of 0.5 and a 20 px
        // zone give 100 − 20 = 80 px on the bottom side. Zero or negative values use the top side.
        viewModel.incorrectTuningPercentage.observe(viewLifecycleOwner) {
            // percentage between -1.0 and 1.0
            val fbv = feedbackView ?: return@observe
            val ifv = incorrectFrequencyView ?: return@observe
            val czv = correctZone ?: return@observe

            val feedbackViewHeight = fbv.height.toDouble()
            val desiredHeight = feedbackViewHeight / 2
            val newBias = abs(desiredHeight * it)

            val biasDirection = if (it > 0) ConstraintSet.BOTTOM else ConstraintSet.TOP
            val czvAnchorSide = if (it > 0) ConstraintSet.BOTTOM else ConstraintSet.TOP

            var czvHeight = -czv.height

            val set = ConstraintSet()
            set.clone(layout)
            // Clearing first removes the marker's old side constraint, so a change of sign does
            // not leave both sides connected.
            set.clear(ifv.id)

            set.apply {
                connect(ifv.id, ConstraintSet.START, fbv.id, ConstraintSet.START)
                connect(ifv.id, ConstraintSet.END, fbv.id, ConstraintSet.END)
                constrainPercentHeight(ifv.id, .01f)
                connect(ifv.id, biasDirection, czv.id, czvAnchorSide, czvHeight + newBias.toInt())
            }

            set.applyTo(layout)
        }
    }

    private fun observeExitEnabler() {
        // One flag drives both exit views and the back callback. When it is true, the buffering
        // overlay is hidden and its animation paused, which is where the initial loading overlay
        // goes away.
        viewModel.exitEnabler.observe(viewLifecycleOwner) {
            exitButton?.isEnabled = it
            exitButtonPadding?.isEnabled = it
            backPressedCallback.isEnabled = it

            if (it) {
                bufferingAnimation?.pauseAnimation()
                bufferingOverlay?.gone()
            }
        }
    }

    private fun observeBufferingTrigger() {
        // Only true is handled. isExiting is set at once, before the posted block shows the
        // shutdown message and animation, so back presses stop working right away.
        viewModel.bufferingTrigger.observe(viewLifecycleOwner) { shouldBeBuffering ->
            if (shouldBeBuffering) {
                bufferingOverlay?.post {
                    bufferingText?.setText(R.string.playboard_shutdown_message)
                    bufferingOverlay?.visible()
                    bufferingAnimation?.playAnimation()
                }
                this.isExiting = true
            }
        }
    }

    private fun observeCelebrationTrigger() {
        viewModel.celebrationTrigger.observe(viewLifecycleOwner) {
            if (it) {
                confetti?.playAnimation()
            }
        }
    }

    private fun observeExitTrigger() {
        AppLogger.log("quinn tuner observeExitTrigger()")
        // A true value means the view model has finished shutting down, so the stored action can
        // now run.
        viewModel.exitActionTrigger.observe(viewLifecycleOwner) {
            if (it) {
                AppLogger.log("quinn exit action trigger shutdown action null")
                onShutdownFinished()
            }
        }
    }

    private fun observeHelpAnimationTrigger() {
        viewModel.helpButtonAnimationTrigger.observe(viewLifecycleOwner) {
            if (it) {
                helpButton?.playAnimation()
            } else {
                helpButton?.pauseAnimation()
            }
        }
    }

    /**
     * Formats the value into the Hz string and colors it with the given color resource; this is
     * skipped when the fragment has no context.
     */
    private fun setCurrentFrequencyText(output: String, @ColorRes color: Int) {
        context?.let {
            playingFrequencyText?.setTextColor(it.color(color))
            playingFrequencyText?.text = it.getString(R.string.tuner_input_HZ, output)
        }
    }

    private fun setContinueButton() {
        // MENU removes the continue button from the layout and hides the exit views while keeping
        // their space; LESSON shows all three.
        when (tunerLocation()) {
            TunerLocation.MENU -> {
                continueButton?.gone()
                exitButton?.invisible()
                exitButtonPadding?.invisible()
            }
            TunerLocation.LESSON -> {
                continueButton?.visible()
                exitButton?.visible()
                exitButtonPadding?.visible()
            }
        }
    }

    /**
     * Each entry updates both the peg and the button of its string; strings missing from the list
     * keep their earlier states.
     */
    private fun updateStringTuningStates(tuningStates: List<TuningStringState>) {
        tuningStates.forEach {
            val currentStates = it.states
            when (it.violinString) {
                ViolinString.E -> {
                    pegE?.updateStates(currentStates)
                    buttonE?.updateStates(currentStates)
                }
                ViolinString.A -> {
                    pegA?.updateStates(currentStates)
                    buttonA?.updateStates(currentStates)
                }
                ViolinString.G -> {
                    pegG?.updateStates(currentStates)
                    buttonG?.updateStates(currentStates)
                }
                ViolinString.D -> {
                    pegD?.updateStates(currentStates)
                    buttonD?.updateStates(currentStates)
                }
            }
        }
    }

    private fun updateSelectedStringUIElements(tuningStringState: TuningStringState) {
        // update the violin image with the selected string state
        violinImage?.updateSelectedStringState(tuningStringState)

        // push new TuningStates to hotZones
        hotZoneSharp?.updateStates(tuningStringState.states)
        hotZoneFlat?.updateStates(tuningStringState.states)
    }

    /**
     * allActive comes from the latest activeButtons emission, so a string chosen while it is false
     * replaces the background with that string's drawable.
     */
    private fun updateBackground(currentViolinString: ViolinString) {
        /** Keep the all-strings background when every string is active */
        if (!allActive) {
            setIndividualStringBackground(currentViolinString)
        }
    }

    private fun setIndividualStringBackground(violinString: ViolinString) {
        val nectary = violinImage ?: return
        val drawable = when (violinString) {
            ViolinString.E -> R.drawable.violin_epeg
            ViolinString.A -> R.drawable.violin_apeg
            ViolinString.G -> R.drawable.violin_gpeg
            ViolinString.D -> R.drawable.violin_dpeg
        }
        nectary.setBackgroundResource(drawable)
    }

    private fun setFineTunerImage(violinString: ViolinString) {
        val imageView = finetunerImage ?: return

        val drawable = when (violinString) {
            ViolinString.E -> R.drawable.finetuner_e
            ViolinString.A -> R.drawable.finetuner_aa
            ViolinString.G -> R.drawable.finetuner_g
            ViolinString.D -> R.drawable.finetuner_d
        }

        imageView.setBackgroundResource(drawable)
    }

    private fun setMenuBackground() {
        violinImage?.setBackgroundResource(R.drawable.violinallstrings)
    }

    /**
     * Methods for Peg Feedbacks
     */
    private fun scaleAndSetFramesAndLines(pegFeedback: TunerFeedbackPeg?, frame: RectF) {

        // Margins from the image's top and start edges are its size times the frame's top and
        // left. Example: a 400 × 800 image places A at 0.28 × 800 = 224 px from the top and 0.72 ×
        // 400 = 288 px from the start; the size comes from frame.scale with the same width and
        // height.
        val neck = violinImage ?: return

        // offsets of the peg frame inside the violin image
        val heightDestination = neck.height * frame.top
        val widthDestination = neck.width * frame.left

        val fittedFrame = frame.scale(neck.width.toFloat(), neck.height.toFloat())

        pegFeedback?.let {

            val set = ConstraintSet()
            set.clone(layout)

            // constrain peg feedbacks to the violin image
            set.connect(pegFeedback.id, ConstraintSet.TOP, neck.id, ConstraintSet.TOP, heightDestination.toInt())
            set.connect(pegFeedback.id, ConstraintSet.START, neck.id, ConstraintSet.START, widthDestination.toInt())

            set.constrainWidth(pegFeedback.id, fittedFrame.width().toInt())
            set.constrainHeight(pegFeedback.id, fittedFrame.height().toInt())

            set.applyTo(layout)
        }
    }

    /**
     * Listeners
     */
    override fun attachListeners() {
        // Wires the four string buttons, help, continue and exit; clearListeners detaches the same
        // views.
        setButtonListeners()
        setupHelpButtonListener()
        continueListener()
        exitListener()
    }

    private fun setButtonListeners() {
        buttonA?.setOnClickListener {
            viewModel.selectString(ViolinString.A)
        }

        buttonG?.setOnClickListener {
            viewModel.selectString(ViolinString.G)
        }

        buttonE?.setOnClickListener {
            viewModel.selectString(ViolinString.E)
        }

        buttonD?.setOnClickListener {
            viewModel.selectString(ViolinString.D)
        }
    }

    private fun continueListener() {
        continueButton?.setOnClickListener {
            clickContinue()
        }
    }

    /**
     * Records the attempt first, then stores an action that disables back handling and finishes
     * the lesson component; navigation waits for the view model's exit trigger.
     */
    fun clickContinue() {
        viewModel.recordAttempt()
        shutdownAction = {
            backPressedCallback.isEnabled = false
            navigationViewModel.finishLessonComponent()
        }
        exitTuner()
    }

    private fun exitListener() {
        exitButtonPadding?.setOnClickListener {
            clickExit()
        }
    }

    /**
     * Reached from the exit padding view and from the back callback; the stored action reports the
     * component as exited instead of finished.
     */
    fun clickExit() {
        shutdownAction = {
            backPressedCallback.isEnabled = false
            navigationViewModel.componentExited()
        }
        exitTuner()
    }

    /**
     * Resolved from requireGrandParent() on each access, so the lesson controller model belongs to
     * that owner and not to this fragment.
     */
    private val navigationViewModel: LessonControllerViewModel
        get() = ViewModelProvider(requireGrandParent())
            .get(LessonControllerViewModel::class.java)

    fun exitTuner() {
        AppLogger.log("quinn exit tuner")
        // Only asks the view model to shut down; the screen is left later, when exitActionTrigger
        // emits true.
        viewModel.exitTuner()
    }

    /** Runs the pending shutdown action once the tuner has shut down */
    protected open fun onShutdownFinished() {
        AppLogger.log("on tuner shutdown finished super")
        // The view model's exit state is reset before the stored action runs; a null action makes
        // this only a reset.
        viewModel.resetExit()
        shutdownAction?.invoke()
    }

    /**
     * Default placement shows the continue and exit views; a subclass returning MENU hides them in
     * setContinueButton.
     */
    open fun tunerLocation(): TunerLocation {
        return TunerLocation.LESSON
    }

    /**
     * Help method
     */
    private fun adjustExpectedFrequency(violinString: ViolinString) {
        // Resets the note letter, target Hz and default instruction in dark blue for the new
        // string; later feedback emissions overwrite the instruction text and color.
        val outPut = violinString.targetFrequency.toString()
        context?.let {
            noteLetterText?.setTextColor(it.color(R.color.primary_blue_dark))
            val pitchName = it.getString(violinString.getNameResId())
            noteLetterText?.text = pitchName
            expectedFrequencyText?.text = it.getString(R.string.tuner_input_HZ, outPut)
            tunerInstructions?.text = it.getString(R.string.tuner_default_instruction, pitchName)
            tunerInstructions?.setTextColor(it.color(R.color.primary_blue_dark))
        }
    }
}
