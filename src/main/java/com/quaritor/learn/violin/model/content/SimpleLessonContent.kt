/*
 * Data class holding only the descriptive lesson fields, compared by value across all seven
 * properties.
 */
package com.quaritor.learn.violin.model.content

data class SimpleLessonContent(
        var id: String = "",
        var lessonName: String? = "",
        var hasSkillScore: Boolean = false,
        var orderCheck: Int = 0,
        var course: String? = null,
        var level: String? = null,
        var isPerformLesson: Boolean = false
)
