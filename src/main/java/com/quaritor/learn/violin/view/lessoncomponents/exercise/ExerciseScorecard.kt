/*
 * Custom layout that inflates R.layout.exercise_scorecard into itself, holds a view binding only
 * between bind and unbind, and shows the overall, pitch and rhythm scores. Every setter goes
 * through the nullable binding, so calls made before bind or after unbind do nothing.
 */
package com.quaritor.learn.violin.view.lessoncomponents.exercise

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.widgets.BindableConstraintLayout
import app.ui.binding.ScorecardBinding

class ExerciseScorecard @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
  defStyleRes: Int = 0,
) : BindableConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

  private var binding: ScorecardBinding? = null

  /**
   * One percentage drives both outputs; for example, 85 puts "85" into the best-percentage string
   * and passes 85 to setLevel.
   */
  fun setOverallScorePercentage(percentage: Int) {
    setOverallScoreText(percentage.toString())
    setStarProgress(percentage)
  }

  fun setPitchScore(numerator: String, denominator: String) {
    binding?.pitchScore?.text = context.getString(R.string.score_string, numerator, denominator)
  }

  fun setRhythmScore(numerator: String, denominator: String) {
    binding?.rhythmScore?.text = context.getString(R.string.score_string, numerator, denominator)
  }

  private fun setOverallScoreText(scoreString: String) {
    // The resource string needs one string placeholder, since format receives the score as text.
    binding?.scorecardPercentage?.text = context.getString(R.string.exercise_best_percentage)
      .format(scoreString)
  }

  private fun setStarProgress(percentage: Int) {
    binding?.scorecardStars?.setLevel(percentage)
  }

  override fun bind() {
    binding = ScorecardBinding.bind(this)
  }

  override fun inflate() {
    View.inflate(context, R.layout.exercise_scorecard, this)
  }

  override fun unbind() {
    binding = null
  }
}
