/*
 * Exposes the current course's learn, play and daily exercise lessons, plus its composition
 * colors, as observable streams.
 */
package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.CourseColors
import com.quaritor.learn.violin.model.content.SimpleLessonContent
import io.reactivex.Observable

interface CourseContentRepository {
    fun getCurrentLearnComponents(): Observable<List<SimpleLessonContent>>
    fun getCurrentPlayComponents(): Observable<List<SimpleLessonContent>>
    fun getCurrentDailyExercises(): Observable<List<SimpleLessonContent>>
    fun getCurrentCompositionColors(): Observable<CourseColors>
}
