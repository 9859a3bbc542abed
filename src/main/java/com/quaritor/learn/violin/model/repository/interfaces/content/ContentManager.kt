package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.ContentMetadata
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.LessonModel
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.sob.levels.LevelModel
import com.quaritor.learn.violin.model.state.ContentSelectionContext
import com.quaritor.learn.violin.model.state.PresentationType
import io.reactivex.Observable

interface ContentManager {

    /**
     * Exposes levels, courses, lessons and lesson components as observable streams.
     */
    fun observeLevels(): Observable<List<LevelModel>>
    fun observeCurrentCourse(): Observable<CourseModel>
    /**
     * Level and lesson streams may emit null; course and component streams do not.
     */
    fun observeCurrentLevel(): Observable<LevelModel>
    fun observeCurrentLesson(): Observable<LessonModel>
    fun observeCurrentLessonComponent(): Observable<LessonComponentModel>

    // This is for responding to real-time content events that are one-off or continuous (lvl, stg, sd)
    fun observeContentContext(): Observable<ContentSelectionContext>

    // This is just for requesting metadata when you just need it (ones that don't need to change during lessons)
    // Use when you don't need to listen in real-time
    fun observeContentMetadata(): Observable<ContentMetadata>

    fun startNextLesson()
    fun completeCurrentLesson()
    /**
     * Synchronous read of the current lesson; may return null.
     */
    val currentLesson: LessonModel?

    fun updateContentStage(stageName: String)
    fun updateContentSide(sideName: String)

    /**
     * notifyListeners has a default but type does not, so callers omitting notifyListeners must
     * pass type by name.
     */
    fun setCurrentLessonComponent(
        lessonComponent: LessonComponentModel,
        notifyListeners: Boolean = true,
        type: PresentationType
    )
}
