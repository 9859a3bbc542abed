/*
 * Drives a lesson cover screen where the user picks practice or perform mode, sees best score,
 * repetitions and points, and can continue or exit. Base-class hooks build state in stages: a view
 * binding, then a radio-group listener, which attachListeners installs along with the button
 * clicks, then LiveData observers that fill the views. The matching clear hooks release the
 * listeners, references and binding again.
 */
package com.quaritor.learn.violin.view.content

import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.PlayResultBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.requireGrandParent
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.content.PlayLessonViewModel
import javax.inject.Inject

class PlayLessonFragment : BaseDaggerFragment<PlayLessonViewModel>() {

    companion object {
        fun newInstance(): PlayLessonFragment {
            return PlayLessonFragment()
        }
    }

    /**
     * Created in initListeners and installed only by attachListeners; if attach ran first, the
     * radio group would get null and mode changes would not reach the view model.
     */
    private var checkedChangeListener: RadioGroup.OnCheckedChangeListener? = null
    private var selectionAction: (() -> Unit)? = null
    /**
     * Every access goes through ?., so calls arriving after clearViewBindings change nothing.
     */
    private var binding: PlayResultBinding? = null

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun fragmentLayoutId(): Int = R.layout.fragment_play_cover

    /**
     * The injected factory must be set before this runs, or the lateinit access throws.
     */
    override fun viewModel(): PlayLessonViewModel {
        return ViewModelProvider(
            this,
            viewModelFactory
        )[PlayLessonViewModel::class.java]
    }

    
    /**
     * Perform mode shows the headphones hint and practice mode hides it, so the hint follows
     * whichever mode the view model was last given.
     */
    private fun performClicked() {
        getViewModel().setPerformMode()

        binding?.headPhonesIcon?.visible()
        binding?.headPhonesRecommendedText?.visible()
    }

    
    private fun practiceClicked() {
        getViewModel().setPracticeMode()

        binding?.headPhonesIcon?.gone()
        binding?.headPhonesRecommendedText?.gone()
    }

    /**
     * The view model is looked up in the grandparent's store, so exit events reach the instance
     * held there rather than one owned by this fragment.
     */
    private fun getNavigationViewModel(): LessonControllerViewModel {
        return ViewModelProvider(requireGrandParent())[LessonControllerViewModel::class.java]
    }

    override fun attachListeners() {
        super.attachListeners()
        binding?.playModeSelector?.setOnCheckedChangeListener(checkedChangeListener)

        // Continue is handled by this fragment's view model, while exit goes to the navigation
        // view model.
        binding?.playCoverContinue?.setOnClickListener {
            getViewModel().continueSelected()
        }

        binding?.playCoverExitButton?.setOnClickListener {
            getNavigationViewModel().componentExited()
        }
    }

    /**
     * The listener field is nulled too, so a later attachListeners without a fresh initListeners
     * would install null on the radio group.
     */
    override fun clearListeners() {
        super.clearListeners()
        checkedChangeListener = null
        binding?.playCoverExitButton?.setOnClickListener(null)
        binding?.playCoverContinue?.setOnClickListener(null)
        binding?.playModeSelector?.setOnCheckedChangeListener(null)
    }

    override fun clearReferences() {
        super.clearReferences()
        selectionAction = null
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
    }

    override fun initListeners() {
        super.initListeners()
        checkedChangeListener = RadioGroup.OnCheckedChangeListener { _, id ->
            when (id) {
                R.id.performMode -> performClicked()
                R.id.practiceMode -> practiceClicked()
            }
        }
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = PlayResultBinding.bind(view)
    }

    /**
     * Each observer is tied to viewLifecycleOwner, so it stops with the view. The closing
     * practiceClicked sets practice mode in the view model and hides the hint, but it does not
     * check a radio button.
     */
    override fun setupObservers() {
        super.setupObservers()
        setupHeader()
        setupLessonTitle()
        setupModeSelectorColor()
        setupHistoryBackgroundColor()
        setupBestScorePercentage()
        setupRepetition()
        setupPointsEarned()
        setupModeTitle()
        setupModeSubtitle()

        // Practice mode is the initial selection
        practiceClicked()
    }

    private fun setupBestScorePercentage() {
        // A single score value drives both the star level and the percentage text.
        getViewModel().bestScore.observe(viewLifecycleOwner) {
            updateStars(it)
            updateScoreText(it)
        }
    }

    private fun updateScoreText(it: Int) {
        // With no attached context, getString is skipped and the text is set to null.
        binding?.bestScorePercentage?.text = context?.getString(R.string.percentage_with_int_input, it)
    }

    private fun updateStars(it: Int) {
        binding?.bestScoreStars?.setLevel(it)
    }

    private fun setupHeader() {
        getViewModel().headerImageLoader.observe(viewLifecycleOwner) {
            // Each emitted loader draws into the header image, or gets null once the binding has
            // been cleared.
            it.into(binding?.playCoverHeaderImage)
        }
    }

    private fun setupHistoryBackgroundColor() {
        getViewModel().historyBackgroundColorInt.observe(viewLifecycleOwner) {
            // The colour tints the existing background drawable rather than replacing it.
            binding?.historyBackground?.background?.setTint(it)
        }
    }

    private fun setupLessonTitle() {
        getViewModel().lessonTitle.observe(viewLifecycleOwner) {
            binding?.exerciseTitle?.text = it
        }
    }

    private fun setupModeSelectorColor() {
        getViewModel().modeSelectorBackgroundColorInt.observe(viewLifecycleOwner) { modeSelectorBackgroundColor ->
            binding?.playModeSelector?.background?.setTint(modeSelectorBackgroundColor)
        }
    }

    private fun setupModeSubtitle() {
        getViewModel().modeSubTitle.observe(viewLifecycleOwner) {
            binding?.modeSubtitle?.text = it
        }
    }

    private fun setupModeTitle() {
        getViewModel().modeTitle.observe(viewLifecycleOwner) {
            binding?.modeTitle?.text = it
        }
    }

    private fun setupPointsEarned() {
        getViewModel().pointsEarned.observe(viewLifecycleOwner) {
            binding?.ptsEarnedScore?.text = it
        }
    }

    private fun setupRepetition() {
        getViewModel().repetition.observe(viewLifecycleOwner) {
            binding?.repetitionScore?.text = it
        }
    }

}
