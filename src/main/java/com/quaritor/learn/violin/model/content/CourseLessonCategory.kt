/*
 * Groups lessons with display strings; type has no default and drives sorting in
 * ComparatorCompositionLessonCategory.
 */
package com.quaritor.learn.violin.model.content

data class CourseLessonCategory (
        var iconColorString: String = DEFAULT_COURSE_COLOR,
        var lessonCategoryString: String = "",
        var categoryLineColorString: String = DEFAULT_COURSE_COLOR,
        var lessons: List<SimpleLesson> = ArrayList(),
        var type: LessonStatusType
)
