/*
 * Passes each navigation action straight to LessonFragmentDirections, so tuner code can reach the
 * lesson's actions through its own directions class without adding anything.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner

import androidx.navigation.NavDirections
import app.nav.LessonFragmentDirections

/**
 * The private constructor leaves only the companion functions usable.
 */
class TunerFragmentDirections private constructor() {
    companion object {
        /**
         * By default the launch is not in perform mode, comes from "Lessons", and has empty source
         * and component names; the arguments are forwarded in the same order.
         */
        fun actionPlayboard(
            isPerformMode: Boolean = false,
            exerciseLaunchedFrom: String = "Lessons",
            exerciseSourceName: String = "",
            exerciseComponentName: String = ""
        ): NavDirections {
            return LessonFragmentDirections.actionPlayboard(
                isPerformMode,
                exerciseLaunchedFrom,
                exerciseSourceName,
                exerciseComponentName
            )
        }

        fun actionSheetMusic(
            isPerformMode: Boolean = false,
            exerciseLaunchedFrom: String = "Lessons",
            exerciseSourceName: String = "",
            exerciseComponentName: String = ""
        ): NavDirections {
            return LessonFragmentDirections.actionSheetMusic(
                isPerformMode,
                exerciseLaunchedFrom,
                exerciseSourceName,
                exerciseComponentName
            )
        }

        /**
         * The argument-free actions below delegate unchanged.
         */
        fun actionEndLesson(): NavDirections {
            return LessonFragmentDirections.actionEndLesson()
        }

        fun actionLessonTuner(): NavDirections {
            return LessonFragmentDirections.actionLessonTuner()
        }

        fun actionPlayLessonCover(): NavDirections {
            return LessonFragmentDirections.actionPlayLessonCover()
        }

        fun actionVideoSequence(): NavDirections {
            return LessonFragmentDirections.actionVideoSequence()
        }
    }
}
