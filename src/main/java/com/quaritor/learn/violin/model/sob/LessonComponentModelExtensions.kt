/*
 * Maps a protobuf LessonComponent onto LessonComponentModel.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass

fun LessonComponentOuterClass.LessonComponent.toLessonComponent() = LessonComponentModel(
    this.identification.toIdentification(),
    if (this.hasExercise()) this.exercise.toExercise() else null,
    if (this.hasVideoSequence()) this.videoSequence.toVideoSequence() else null,
    if (this.hasTuner()) this.tuner.toTuner() else null
)
