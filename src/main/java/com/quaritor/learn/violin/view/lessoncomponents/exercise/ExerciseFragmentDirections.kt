/*
 * Exposes the exercise screen's navigation actions by delegating each one to
 * LessonFragmentDirections, so they resolve to the same NavDirections as that screen's actions.
 */
package com.quaritor.learn.violin.view.lessoncomponents.exercise

import androidx.navigation.NavDirections
import app.nav.LessonFragmentDirections

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
public class ExerciseFragmentDirections private constructor() {
  public companion object {
    /**
     * The defaults equal ExerciseFragmentArgs' defaults, and the four values are forwarded
     * positionally in the same order as its constructor.
     */
    public fun actionPlayboard(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionPlayboard(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    public fun actionSheetMusic(
      isPerformMode: Boolean = false,
      exerciseLaunchedFrom: String = "Lessons",
      exerciseSourceName: String = "",
      exerciseComponentName: String = "",
    ): NavDirections = LessonFragmentDirections.actionSheetMusic(isPerformMode,
        exerciseLaunchedFrom, exerciseSourceName, exerciseComponentName)

    /**
     * The remaining actions take no arguments and forward directly.
     */
    public fun actionEndLesson(): NavDirections = LessonFragmentDirections.actionEndLesson()

    public fun actionLessonTuner(): NavDirections = LessonFragmentDirections.actionLessonTuner()

    public fun actionPlayLessonCover(): NavDirections =
        LessonFragmentDirections.actionPlayLessonCover()

    public fun actionVideoSequence(): NavDirections = LessonFragmentDirections.actionVideoSequence()
  }
}
