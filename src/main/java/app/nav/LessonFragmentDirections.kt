/*
 * Builds NavDirections for six actions that start from the lesson screen. Four of them are plain
 * ActionOnlyNavDirections that carry no arguments. The playboard and sheet music actions return
 * private data classes instead. Those classes hold four values and pack them into a fresh Bundle
 * each time getArguments is called. Whatever reads the Bundle must use the same key strings.
 */
package app.nav

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R

class LessonFragmentDirections private constructor() {
  companion object {
    fun actionEndLesson(): NavDirections =
        ActionOnlyNavDirections(R.id.action_endLesson)

    fun actionLessonTuner(): NavDirections =
        ActionOnlyNavDirections(R.id.action_lessonTuner)

    /**
     * If no arguments are given, the result has isPerformMode false, exerciseLaunchedFrom
     * "Lessons", and both names set to empty strings.
     */
    fun actionPlayboard(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = ActionPlayboard(isPerformMode, exerciseLaunchedFrom,
        exerciseSourceName, exerciseComponentName)

    fun actionPlayLessonCover(): NavDirections =
        ActionOnlyNavDirections(R.id.action_playLessonCover)

    fun actionSheetMusic(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = ActionSheetMusic(isPerformMode, exerciseLaunchedFrom,
        exerciseSourceName, exerciseComponentName)

    fun actionVideoSequence(): NavDirections =
        ActionOnlyNavDirections(R.id.action_video_sequence)
  }

  /**
   * As a data class, two instances with equal fields compare equal. The fields are private, so
   * they reach the destination only through getArguments.
   */
  private data class ActionPlayboard(
    private val isPerformMode: Boolean = false,
    private val exerciseLaunchedFrom: String = "Lessons",
    private val exerciseSourceName: String = "",
    private val exerciseComponentName: String = "",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_playboard

    override fun getArguments(): Bundle
      {
        // A new Bundle is built on every call, so changing the returned Bundle does not affect
        // later calls.
        val result = Bundle()
        result.putBoolean("isPerformMode", this.isPerformMode)
        result.putString("exerciseLaunchedFrom", this.exerciseLaunchedFrom)
        result.putString("exerciseSourceName", this.exerciseSourceName)
        result.putString("exerciseComponentName", this.exerciseComponentName)
        return result
      }
  }

  /**
   * Uses the same four keys and defaults as ActionPlayboard; only the action id differs.
   */
  private data class ActionSheetMusic(
    private val isPerformMode: Boolean = false,
    private val exerciseLaunchedFrom: String = "Lessons",
    private val exerciseSourceName: String = "",
    private val exerciseComponentName: String = "",
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_sheetMusic

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("isPerformMode", this.isPerformMode)
        result.putString("exerciseLaunchedFrom", this.exerciseLaunchedFrom)
        result.putString("exerciseSourceName", this.exerciseSourceName)
        result.putString("exerciseComponentName", this.exerciseComponentName)
        return result
      }
  }
}
