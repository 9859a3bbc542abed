/*
 * Tracks which course, level and lesson are current, with level states loaded from a list of
 * LevelModel. Each state is exposed as an Rx stream, and the current lesson can also be read once
 * as a Maybe that may complete empty.
 */
package com.quaritor.learn.violin.model.state.interfaces

import com.quaritor.learn.violin.model.sob.levels.LevelModel
import com.quaritor.learn.violin.model.state.CourseState
import com.quaritor.learn.violin.model.state.LessonState
import com.quaritor.learn.violin.model.state.LevelState
import io.reactivex.Maybe
import io.reactivex.Observable

interface ContentState {
    fun loadStateForLevels(levels: List<LevelModel>)
    fun setCurrentCourseId(courseId: String)
    fun setCurrentLevelId(levelId: String)
    fun setCurrentLessonId(lessonId: String)
    fun subscribeCurrentLessonState(): Observable<LessonState>
    fun getCurrentLessonState(): Maybe<LessonState>
    fun subscribeAllLevelStates(): Observable<List<LevelState>>
    fun subscribeCurrentLevelState(): Observable<LevelState>
    fun subscribeCurrentCourseState(): Observable<CourseState>
}
