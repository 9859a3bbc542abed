/*
 * Provides navigation actions for this fragment by forwarding each one, with the same arguments,
 * to LessonFragmentDirections. As a result, this screen reaches the same destinations as the
 * lesson screen. The private constructor leaves the companion functions as the only way to get
 * these directions.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import androidx.navigation.NavDirections
import app.nav.LessonFragmentDirections

class VideoSequenceFragmentDirections private constructor() {
  companion object {
    /**
     * By default the launch is marked as coming from "Lessons", not in perform mode, with empty
     * source and component names. actionSheetMusic uses the same defaults.
     */
    public fun actionPlayboard(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionPlayboard(isPerformMode, exerciseLaunchedFrom,
        exerciseSourceName, exerciseComponentName)

    public fun actionSheetMusic(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionSheetMusic(isPerformMode, exerciseLaunchedFrom,
        exerciseSourceName, exerciseComponentName)

    /**
     * The actions with no arguments forward directly, with nothing to default.
     */
    public fun actionEndLesson(): NavDirections = LessonFragmentDirections.actionEndLesson()

    public fun actionLessonTuner(): NavDirections = LessonFragmentDirections.actionLessonTuner()

    public fun actionPlayLessonCover(): NavDirections =
        LessonFragmentDirections.actionPlayLessonCover()

    public fun actionVideoSequence(): NavDirections = LessonFragmentDirections.actionVideoSequence()
  }
}
