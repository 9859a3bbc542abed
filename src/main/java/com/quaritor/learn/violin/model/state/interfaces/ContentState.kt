package com.quaritor.learn.violin.model.state.interfaces

import com.quaritor.learn.violin.model.sob.levels.LevelModel
import com.quaritor.learn.violin.model.state.CourseState
import com.quaritor.learn.violin.model.state.LessonState
import com.quaritor.learn.violin.model.state.LevelState
import p8.g_2
import p8.i_2

/**
 * The current course, level and lesson are chosen by id, and the subscribe methods expose state
 * for that choice.
 */
interface ContentState {
    fun loadStateForLevels(levels: List<LevelModel>)
    fun setCurrentCourseId(courseId: String)
    fun setCurrentLevelId(levelId: String)
    fun setCurrentLessonId(lessonId: String)
    fun subscribeCurrentLessonState(): i_2<LessonState>
    fun getCurrentLessonState(): g_2<LessonState>
    fun subscribeAllLevelStates(): i_2<List<LevelState>>
    fun subscribeCurrentLevelState(): i_2<LevelState>
    fun subscribeCurrentCourseState(): i_2<CourseState>
}
