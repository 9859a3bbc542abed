/*
 * Names the four categories under which a CategorizedLessonModel files a lesson.
 */
package com.quaritor.learn.violin.model.sob.levels

enum class CategorizedLessonCategory {
    LEARN,
    DAILY_EXERCISE,
    PRACTICE,
    PERFORM
}
