/*
 * Records four kinds of progress (completed courses, mastered courses, completed levels and
 * mastered levels) as membership of an id in a persisted string set. Each setter adds the id to
 * the set under its own persistence key through addToStringSet. The matching query reads that set
 * with getStringSet and checks membership, so an id never set reads as false. Calling a setter
 * twice leaves the set unchanged, because a set ignores duplicates.
 */
package com.quaritor.learn.violin.model.state

import android.content.Context
import javax.inject.Inject

class ProgressPreserver @Inject constructor(val appContext: Context) {
    fun setCourseComplete(courseSeriesId: String) {
        addToStringSet(appContext, QuaritorPersistenceKey.COMPLETED_COURSES, courseSeriesId)
    }

    /**
     * The set is read fresh on each call, so an id added just before through apply() is already
     * visible here.
     */
    fun wasCourseCompleted(courseSeriesId: String): Boolean {
        val completedCourses = getStringSet(appContext, QuaritorPersistenceKey.COMPLETED_COURSES)
        return courseSeriesId in completedCourses
    }

    fun setCourseMastered(courseSeriesId: String) {
        addToStringSet(appContext, QuaritorPersistenceKey.MASTERED_COURSES, courseSeriesId)
    }

    fun wasCourseMastered(courseSeriesId: String): Boolean {
        val masteredCourses = getStringSet(appContext, QuaritorPersistenceKey.MASTERED_COURSES)
        return courseSeriesId in masteredCourses
    }

    fun setLevelCompleted(levelSeriesId: String) {
        addToStringSet(appContext, QuaritorPersistenceKey.COMPLETED_LEVELS, levelSeriesId)
    }

    fun wasLevelCompleted(levelSeriesId: String): Boolean {
        val completedLevels = getStringSet(appContext, QuaritorPersistenceKey.COMPLETED_LEVELS)
        return levelSeriesId in completedLevels
    }

    fun setLevelMastered(levelSeriesId: String) {
        addToStringSet(appContext, QuaritorPersistenceKey.MASTERED_LEVELS, levelSeriesId)
    }

    fun wasLevelMastered(levelSeriesId: String): Boolean {
        val masteredLevels = getStringSet(appContext, QuaritorPersistenceKey.MASTERED_LEVELS)
        return levelSeriesId in masteredLevels
    }
}
