package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.CatWomanModel
import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.SimpleCourseContent
import p8.i_2

interface LevelContentRepository {
    // Provides the content to display lessons in courses, which are displayed in a level
    fun getCurrentCourseContent(): i_2<List<SimpleCourseContent>>


    // Returns the theme colors for the courses of a level
    fun getCurrentCourseColors(): i_2<List<CourseColors>>

    /**
     * Unlike the other getters, this stream emits a single model rather than a list.
     */
    fun getCurrentCatWomanModel(): i_2<CatWomanModel>
}
