/*
 * Delegates each lesson-end navigation action to the matching LessonFragmentDirections factory and
 * passes every argument through unchanged.
 */
package com.quaritor.learn.violin.view.content

import androidx.navigation.NavDirections
import app.nav.LessonFragmentDirections

class LessonEndFragmentDirections private constructor() {
  companion object {
    /**
     * By default the exercise is launched from "Lessons" in non-perform mode, with empty source
     * and component names, so callers override only what differs.
     */
    fun actionSheetMusic(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = ""
    ): NavDirections = LessonFragmentDirections.actionSheetMusic(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    /**
     * Uses the same defaults and argument order as actionSheetMusic but forwards to
     * actionPlayboard.
     */
    fun actionPlayboard(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = ""
    ): NavDirections = LessonFragmentDirections.actionPlayboard(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    /**
     * This and the remaining actions take no arguments.
     */
    fun actionLessonTuner(): NavDirections = LessonFragmentDirections.actionLessonTuner()

    fun actionPlayLessonCover(): NavDirections =
        LessonFragmentDirections.actionPlayLessonCover()

    fun actionVideoSequence(): NavDirections = LessonFragmentDirections.actionVideoSequence()

    fun actionEndLesson(): NavDirections = LessonFragmentDirections.actionEndLesson()
  }
}
