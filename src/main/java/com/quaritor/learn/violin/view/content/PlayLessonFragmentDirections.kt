/*
 * Exposes the navigation actions available from the play lesson cover by forwarding each call,
 * with the same arguments, to LessonFragmentDirections. The private constructor leaves the
 * companion functions as the only entry point. With the defaults, a bare actionPlayboard()
 * requests non-perform mode, launched from "Lessons", with empty source and component names.
 */
package com.quaritor.learn.violin.view.content

import androidx.navigation.NavDirections
import app.nav.LessonFragmentDirections

class PlayLessonFragmentDirections private constructor() {
  companion object {
    public fun actionPlayboard(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionPlayboard(isPerformMode,
       exerciseLaunchedFrom,  exerciseSourceName,  exerciseComponentName)

    /**
     * Takes the same four arguments and defaults as actionPlayboard; only the target action
     * differs.
     */
    public fun actionSheetMusic(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionSheetMusic(isPerformMode,
       exerciseLaunchedFrom,  exerciseSourceName,  exerciseComponentName)

    public fun actionEndLesson(): NavDirections = LessonFragmentDirections.actionEndLesson()

    public fun actionLessonTuner(): NavDirections = LessonFragmentDirections.actionLessonTuner()

    public fun actionPlayLessonCover(): NavDirections =
        LessonFragmentDirections.actionPlayLessonCover()

    public fun actionVideoSequence(): NavDirections = LessonFragmentDirections.actionVideoSequence()
  }
}
