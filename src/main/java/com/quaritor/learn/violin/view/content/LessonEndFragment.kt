/*
 * Shows the lesson-complete screen: earned points, lesson name, an animated points progress bar, a
 * per-lesson-type score breakdown, a continue or finish button and a possible review prompt. Data
 * comes from LessonEndViewModel through LiveData observers registered in setupObservers with
 * viewLifecycleOwner. Button clicks go to the LessonControllerViewModel taken from the
 * grandparent's ViewModelProvider. The binding is created in initViewBindings and nulled in
 * clearViewBindings, so every view accessor is nullable and updates are skipped once it is gone.
 * Listeners are attached and cleared in pairs, and the balloon animation runs from setup until
 * onStop.
 */
package com.quaritor.learn.violin.view.content

import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.misc.ReviewPrompt
import app.nav.NavigationHolder
import app.ui.binding.LessonCompleteBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.core.animateTo
import com.quaritor.learn.violin.view.core.requireGrandParent
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.viewmodel.content.LessonEndViewModel
import javax.inject.Inject
import kotlin.math.min

class LessonEndFragment : BaseDaggerFragment<LessonEndViewModel>() {
  companion object {
    fun newInstance() = LessonEndFragment()
  }

  private var binding: LessonCompleteBinding? = null
  @Inject
  lateinit var viewModelFactory: ViewModelProvider.Factory
  private var isLastLesson = false
  private val TAG = "LessonEndFragment"
  /**
   * Each accessor reads through binding on every call, so after clearViewBindings it returns null
   * instead of a stale view.
   */
  private val balloons get() = binding?.balloonsAnimation
  private val lessonEndProgressBar get() = binding?.lessonEndProgressBar
  private val progressTotalText get() = binding?.lessonEndProgressTotal
  private val continueButton get() = binding?.congratsContinue
  private val starsEarnedTv get() = binding?.lessonStars
  private val lessonNameTv get() = binding?.lessonName
  private val pointsExplainedTextView get() = binding?.pointsExplained

  /**
   * Each string is resolved against context on every read and is null while detached. A null
   * template leaves the format call skipped and the text set to null.
   */
  private val continueString get() = context?.getString(R.string.onboarding_continue_text)
  private val finishString get() = context?.getString(R.string.lesson_end_finish)
  private val earnedPointsString get() = context?.getString(R.string.congrats_earned_points)
  private val pointsString get() = context?.getString(R.string.points_done_fraction)
  private val scoreDetailsString get() = context?.getString(R.string.congrats_score_detail)
  /**
   * Resolved on every access from the grandparent's ViewModelProvider, so clicks reach the view
   * model owned two levels up rather than this fragment's own.
   */
  private val navigationViewModel: LessonControllerViewModel
    get() =
      ViewModelProvider(this.requireGrandParent()).get(LessonControllerViewModel::class.java)


  override fun fragmentLayoutId(): Int = R.layout.fragment_end_lesson

  override fun attachListeners() {
    super.attachListeners()
    // Continue asks the controller to move on, while the button's label (continue or finish) is
    // chosen separately in observeContinueCTA.
    binding?.congratsContinue
      ?.setOnClickListener {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG. continue clicked")
        navigationViewModel.continueToNextLesson()
      }

    // Exit makes the same componentExited call that the controller fragment makes when permission
    // is denied.
    binding?.congratsExitPadding
      ?.setOnClickListener {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("$TAG. exit clicked")
        navigationViewModel.componentExited()
      }

  }

  /**
   * Removes exactly the two listeners that attachListeners set.
   */
  override fun clearListeners() {
    super.clearListeners()

    binding?.congratsContinue
      ?.setOnClickListener(null)

    binding?.congratsExitPadding
      ?.setOnClickListener(null)

  }

  override fun clearViewBindings() {
    super.clearViewBindings()
    // With the binding dropped, all view accessors become null, so late observer callbacks change
    // no views.
    binding = null
  }

  override fun initViewBindings(view: View) {
    super.initViewBindings(view)
    this.binding = LessonCompleteBinding.bind(view)
  }

  override fun onStop() {
    super.onStop()
    // Pairs with startAnimation in setup.
    balloons?.stopAnimation()
  }

  override fun setup() {
    super.setup()
    balloons?.startAnimation()
  }

  override fun setupObservers() {
    super.setupObservers()
    observeEarnedPoints()
    finishedLessonName()
    askForReviewTrigger()
    pointsProgress()
    progressBarColor()
    scoreDetails()
    observeContinueCTA()
  }

  override fun viewModel(): LessonEndViewModel {
    return ViewModelProvider(this, viewModelFactory).get(LessonEndViewModel::class.java)
  }

  private fun askForReviewTrigger() {
    // Every emission runs showAppRater, whatever its value.
    viewModel.getAskForReviewTrigger()
      .observe(viewLifecycleOwner) { showAppRater() }
  }

  private fun finishedLessonName() {
    viewModel.getFinishedLessonName()
      .observe(viewLifecycleOwner) { lessonName ->
        lessonNameTv?.text = lessonName
      }
  }

  private fun observeContinueCTA() {
    viewModel.getShouldShowContinueOnCTA().observe(viewLifecycleOwner) { hasNextLesson ->
      this.isLastLesson = !hasNextLesson
      if (hasNextLesson) {
        continueButton?.text = continueString
      } else {
        continueButton?.text = finishString
      }
    }
  }

  private fun observeEarnedPoints() {
    viewModel.getEarnedPointsFromCompleteLesson()
      .observe(viewLifecycleOwner) { points ->
        starsEarnedTv?.text = earnedPointsString?.format(points)
      }
  }

  private fun pointsProgress() {
    viewModel.getPointProgressPairLiveData()
      .observe(viewLifecycleOwner) { progressData ->
        lessonEndProgressBar?.setProgress(0)
        lessonEndProgressBar?.setMax(progressData.progressMax)
        lessonEndProgressBar?.setProgress(progressData.previousProgress)
        lessonEndProgressBar?.animateTo(progressData.nextProgress)
        // The shown total is capped at the max while the animation target is not. For example,
        // nextProgress 120 with progressMax 100 shows 100 of 100.
        progressTotalText?.text = pointsString?.format(
          min(progressData.nextProgress, progressData.progressMax).toString(),
          progressData.progressMax.toString()
        )
      }
  }

  private fun progressBarColor() {
    viewModel.getProgressBarColor()
      .observe(viewLifecycleOwner) { color ->
        lessonEndProgressBar?.setForegroundBarColor(color)
      }
  }

  private fun scoreDetails() {
    viewModel.getScoreDetails()
      .observe(viewLifecycleOwner) { listOfPointsExplication ->
        pointsExplainedTextView?.setVisibility(true)
        // Builds one formatted line per entry, with a newline before every line but the first, so
        // two entries give two lines. An empty list gives empty text, but the view is still shown.
        val stringBuilder = StringBuilder()
        listOfPointsExplication.withIndex().forEach { pointExplanation ->
          if (pointExplanation.index > 0) stringBuilder.append("\n")
          // Each line fills the template with the number of completions, the lesson type text and
          // the eligible points, in that order.
          stringBuilder.append(
            String.format(
              scoreDetailsString.toString(),
              pointExplanation.value.numberOfCompletions,
              pointExplanation.value.lessonTypeText,
              pointExplanation.value.eligiblePoints
            )
          )
        }
        pointsExplainedTextView?.text = stringBuilder
      }
  }

  private fun showAppRater() {
    // The prompt is skipped when the view is gone. Whether it actually appears is left to
    // maybeShowReviewPrompt.
    view?.let {
      val reviewPrompt = ReviewPrompt(it.context)
      reviewPrompt.maybeShowReviewPrompt()
    }
  }

}
