/*
 * Entry point for saving an attempt and observing the current course, level and lesson states,
 * plus the states of all levels. The current lesson can also be read once, and reload refreshes
 * the data.
 */
package com.quaritor.learn.violin.model.state.interfaces

import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.state.CourseState
import com.quaritor.learn.violin.model.state.LessonState
import com.quaritor.learn.violin.model.state.LevelState
import io.reactivex.Maybe
import io.reactivex.Observable

interface StateRepository {
    fun save(attempt: State.Attempt)
    fun observeCurrentCourseState(): Observable<CourseState>
    fun observeCurrentLevelState(): Observable<LevelState>
    fun observeCurrentLessonState(): Observable<LessonState>
    fun getCurrentLessonState(): Maybe<LessonState>
    fun observeContentState(): Observable<List<LevelState>>
    fun reload()
}
