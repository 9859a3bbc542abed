package com.quaritor.learn.violin.model.state.interfaces

import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.state.CourseState
import com.quaritor.learn.violin.model.state.LessonState
import com.quaritor.learn.violin.model.state.LevelState
import p8.g_2
import p8.i_2

/**
 * Attempts are written only through save; the other methods read course, level or lesson state or
 * trigger a reload.
 */
interface StateRepository {
    fun save(attempt: State.Attempt)
    fun observeCurrentCourseState(): i_2<CourseState>
    fun observeCurrentLevelState(): i_2<LevelState>
    fun observeCurrentLessonState(): i_2<LessonState>
    fun getCurrentLessonState(): g_2<LessonState>
    fun observeContentState(): i_2<List<LevelState>>
    fun reload()
}
