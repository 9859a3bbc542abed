/*
 * Per-lesson progress data class, compared by value over its four fields.
 */
package com.quaritor.learn.violin.model.content

data class SimpleLessonStatus(
        var id: String = "",
        var lessonColor: String = "FFFFFF",
        var skillScore: Int = 0,
        var timesCompleted: Int = 0
)
