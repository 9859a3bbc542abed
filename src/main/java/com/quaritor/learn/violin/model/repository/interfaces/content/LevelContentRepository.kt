package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.CatWomanModel
import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.SimpleCourseContent
import io.reactivex.Observable

interface LevelContentRepository {
    // Provides the content to display lessons in courses, which are displayed in a level
    fun getCurrentCourseContent(): Observable<List<SimpleCourseContent>>


    // Returns the theme colors for the courses of a level
    fun getCurrentCourseColors(): Observable<List<CourseColors>>

    /**
     * Unlike the other getters, this stream emits a single model rather than a list.
     */
    fun getCurrentCatWomanModel(): Observable<CatWomanModel>
}
