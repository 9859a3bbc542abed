/*
 * Declares operations to add or remove courses and lessons within a level and to complete a
 * course.
 */
package com.quaritor.learn.violin.model.repository

interface DevContentManager {
    fun addOrRemoveCourseInLevel(
        courseId: Int,
        addCourse: Boolean,
    )

    fun addOrRemoveLessonInCourseInLevel(
        lessonId: Int,
        courseId: Int,
        addLesson: Boolean,
    )

    fun completeCourse(
        courseId: Int,
        levelId: Int,
    )
}
