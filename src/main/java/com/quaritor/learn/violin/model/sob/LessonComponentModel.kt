/*
 * Lesson component record whose exercise, video sequence and tuner are each nullable, with a
 * has-method testing each one for presence.
 */
package com.quaritor.learn.violin.model.sob

data class LessonComponentModel(
    val identification: IdentificationModel,
    val exercise: ExerciseModel?,
    val videoSequence: VideoSequenceModel?,
    val tuner: TunerModel?
) {

    fun hasExercise() = exercise != null

    fun hasVideoSequence() = videoSequence != null

    fun hasTuner() = tuner != null
}
