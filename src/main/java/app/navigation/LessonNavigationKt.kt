/*
 * Maps a lesson component to the destination id of the fragment that shows it, and defines
 * defaultCommand with id -1 and default arguments and options.
 */
package app.navigation

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.sob.ExerciseDefaultVisual
import com.quaritor.learn.violin.model.sob.LessonComponentModel

fun navigationIdFor(model: LessonComponentModel): Int {
    return model.resolveFragmentId()
}

/**
 * Checks in a fixed order: exercise, then tuner, then video sequence, so a component with several
 * parts goes to the first match. An exercise whose default visual is neither playboard nor sheet
 * music, or is null, ends the lesson. So does a component with none of the three parts.
 */
private fun LessonComponentModel.resolveFragmentId(): Int {
    var navId: Int

    if (hasExercise()) {
        when (this.exercise?.defaultVisual) {
            ExerciseDefaultVisual.PLAYBOARD -> navId = R.id.playboardFragment
            ExerciseDefaultVisual.SHEET_MUSIC -> navId = R.id.sheetMusicFragment
            else -> {
                navId = R.id.endLessonFragment
            }
        }
    } else if (hasTuner()) {
        navId = R.id.lessonTunerFragment
    } else if (hasVideoSequence()) {
        navId = R.id.videoSequenceFragment
    } else {
        navId = R.id.endLessonFragment
    }
    return navId
}

val defaultCommand: ComponentNavigationCommand = ComponentNavigationCommand(navigationResId = -1)
