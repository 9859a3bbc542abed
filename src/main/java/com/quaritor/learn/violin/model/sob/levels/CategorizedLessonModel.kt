/*
 * Tags one lesson with its category so that a course's lesson list can hold lessons of mixed
 * kinds.
 */
package com.quaritor.learn.violin.model.sob.levels

import com.quaritor.learn.violin.model.sob.LessonModel

data class CategorizedLessonModel(
    val category: CategorizedLessonCategory,
    val lesson: LessonModel,
)
