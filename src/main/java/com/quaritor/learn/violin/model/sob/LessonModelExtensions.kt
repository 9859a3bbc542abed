/*
 * Converts a protobuf Lesson into LessonModel, mapping the title and each assignment while keeping
 * their original order.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.LessonOuterClass

fun LessonOuterClass.Lesson.toLesson() = LessonModel(
    this.identification.toIdentification(),
    this.title.toLocalizedString(),
    this.assignmentsList.map { it.toAssignment() }
)
