/*
 * Lifecycle states of an exercise. Playing records whether the student started it, and Finished
 * carries the final score.
 */
package app.music

sealed class ExerciseState {
    object Idle : ExerciseState()
    class Playing(val fromStudent: Boolean = false) : ExerciseState()
    class Finished(val finalScore: ExerciseScore) : ExerciseState()
    object Paused : ExerciseState()
    object Stopped : ExerciseState()
}
