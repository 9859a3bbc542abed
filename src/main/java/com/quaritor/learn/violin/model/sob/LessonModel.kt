/*
 * Immutable lesson record holding an identity, a localized title and an ordered list of
 * assignments.
 */
package com.quaritor.learn.violin.model.sob

data class LessonModel(
    val identification: IdentificationModel,
    val title: LocalizedStringModel,
    val assignments: List<AssignmentModel>
)
