/*
 * Builds a course's color strings by putting a leading # before each given hex value, and any
 * color not passed uses DEFAULT_COURSE_COLOR.
 */
package com.quaritor.learn.violin.model.content

const val DEFAULT_COURSE_COLOR = "FFFFFF"

class CourseColors constructor(val courseId: String, highlightColor: String = DEFAULT_COURSE_COLOR, mainColor: String = DEFAULT_COURSE_COLOR, darkColor: String = DEFAULT_COURSE_COLOR, recommendedLessonColor: String = DEFAULT_COURSE_COLOR) {
    /**
     * For example, "0A6F6C" becomes "#0A6F6C".
     */
    val highlightColor = "#$highlightColor"
    val mainColor = "#$mainColor"
    val darkColor = "#$darkColor"
    val recommendedLessonColor = "#$recommendedLessonColor"

    val noProgressColor = "#F0F0F0"

    /**
     * Unlike the fields above, this one has no leading #.
     */
    val lessonNoProgressColor = DEFAULT_COURSE_COLOR
}
