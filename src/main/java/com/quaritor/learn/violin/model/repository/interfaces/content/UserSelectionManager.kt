package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.PlayLesson
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.content.SimpleLevel
import io.reactivex.Observable

interface UserSelectionManager {
    /**
     * Provides various representations of content as chosen by the user at any point in time.
     */
    val currentSimpleLevel: Observable<SimpleLevel>
    val currentSimpleCourse: Observable<SimpleCourse>
    val currentSimpleLesson: Observable<SimpleLesson>
    val cachedPlayLesson: Observable<PlayLesson>

    /**
     * Setters return nothing; updated selections are read back through the getters above.
     */
    fun setLevelSelection(simpleLevel: SimpleLevel)
    fun setCourseSelection(simpleCourse: SimpleCourse)


    // Sets the starting lesson to start with, or restart
    fun setStartLessonSelection(startLesson: SimpleLesson)
    /**
     * This is the only way to populate the stream returned by getCachedPlayLesson.
     */
    fun cachePlayLesson(playLesson: PlayLesson)
}
