/*
 * Mutable lesson record that holds content, progress and ordering fields together, all defaulted
 * so it can be built empty.
 */
package com.quaritor.learn.violin.model.content

import com.quaritor.learn.violin.model.proto.api.content.LessonCategory

/**
 * Open and not a data class, so equality uses object identity; nextLesson can chain lessons, with
 * null ending the chain.
 */
open class SimpleLesson(
        var id: String = "",
        var lessonName: String? = "",

        var showOutline: Boolean = false,
        var hasSkillScore: Boolean = false,
        var skillScore: Int = 0,
        var lessonColor: String = "#FFFFFF",
        var isPerformLesson: Boolean = false,
        var isLocked: Boolean = false,
        var timesCompleted: Int = 0,

        var type: LessonCategory = LessonCategory.PLAY,
        var isStartLesson: Boolean = false,
        var orderCheck: Int = 0,
        var nextLesson: SimpleLesson? = null,
        var lessonStartTime: Long = 0L,
        var lessonEndTime: Long = 0L,

        var course: String? = null,
        var level: String? = null
)
