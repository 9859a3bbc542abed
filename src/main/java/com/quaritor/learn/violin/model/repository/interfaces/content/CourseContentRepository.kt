package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.SimpleLessonContent
import p8.i_2

/**
 * Each stream covers only the current course, not all courses.
 */
interface CourseContentRepository {
    fun getCurrentLearnComponents(): i_2<List<SimpleLessonContent>>
    fun getCurrentPlayComponents(): i_2<List<SimpleLessonContent>>
    fun getCurrentDailyExercises(): i_2<List<SimpleLessonContent>>
    fun getCurrentCompositionColors(): i_2<CourseColors>
}
