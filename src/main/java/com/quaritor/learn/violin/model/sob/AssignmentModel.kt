/*
 * Pairs an assignment kind with its repetition count and lesson component.
 */
package com.quaritor.learn.violin.model.sob

data class AssignmentModel(
    val type: AssignmentType,
    val repetitions: Long,
    val component: LessonComponentModel
)
