/*
 * Gives BlankFragment the same navigation actions as the lesson screen by forwarding each call to
 * LessonFragmentDirections with its arguments unchanged. The private constructor leaves the
 * companion functions as the only entry point.
 */
package com.quaritor.learn.violin.view

import androidx.navigation.NavDirections
import app.nav.LessonFragmentDirections

class BlankFragmentDirections private constructor() {
  companion object {
    /**
     * By default perform mode is off, the launch source is "Lessons" and the source and component
     * names are empty, and all four values pass through as given.
     */
    public fun actionPlayboard(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionPlayboard(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    /**
     * Takes the same arguments and defaults as actionPlayboard, but returns the sheet-music
     * action.
     */
    public fun actionSheetMusic(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionSheetMusic(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    /**
     * This and the next three actions take no arguments and only forward the call.
     */
    public fun actionEndLesson(): NavDirections = LessonFragmentDirections.actionEndLesson()

    public fun actionLessonTuner(): NavDirections = LessonFragmentDirections.actionLessonTuner()

    public fun actionPlayLessonCover(): NavDirections = LessonFragmentDirections.actionPlayLessonCover()

    public fun actionVideoSequence(): NavDirections = LessonFragmentDirections.actionVideoSequence()
  }
}
