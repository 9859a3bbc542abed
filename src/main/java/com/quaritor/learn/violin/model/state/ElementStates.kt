/*
 * Extension functions that refresh level, course and lesson progress from a StateManager and
 * reconcile completion and mastery flags with a ProgressPreserver. Refreshing cascades downward: a
 * level refreshes its courses, each course refreshes its lesson states, and each parent then
 * derives its counts and flags from its children. Preservation first records the current flags in
 * the preserver, then sets any flag the preserver remembers, so a recorded flag stays true.
 * Refreshing after preservation recomputes course completion and medals, and level completion, and
 * can clear what preservation restored.
 */
package com.quaritor.learn.violin.model.state

import android.annotation.SuppressLint

import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.sob.getAvailableMedalsCount
import com.quaritor.learn.violin.model.sob.levels.CategorizedLessonCategory

import util.isoFormat

import logging.AppLogger

const val MEDAL_SCORE_THRESHOLD = 90

/**
 * Courses are preserved first, so coursesCompleted counts completions that the preserver restored.
 */
fun LevelState.applyPreservation(progressPreserver: ProgressPreserver) {
    courseStates = ArrayList(courseStates.map { it.applyPreservation(progressPreserver) })
    coursesCompleted = courseStates.count { it.isCompleted }
    if (isCompleted) {
        AppLogger.log("LEVEL COMPLETED $id")
        progressPreserver.setLevelCompleted(id)
    }
    if (progressPreserver.wasLevelCompleted(id)) {
        isCompleted = true
    }

    // The medalsEarned > 0 guard stops a level with zero available medals from counting as
    // mastered.
    if (medalsEarned > 0 && medalsEarned >= level.getAvailableMedalsCount()) {
        AppLogger.log("LEVEL MASTERED $id")
        progressPreserver.setLevelMastered(id)
    }
    if (progressPreserver.wasLevelMastered(id)) {
        isMastered = true
    }
}

@SuppressLint("SimpleDateFormat")
fun LessonState.timesCompletedSinceTime(lessonStartTime: Long): Int {
    val allAttempts = ArrayList<State.Attempt>()
    for (c in componentStates) {
        allAttempts.addAll(c.attemptsList)
    }
    val attemptsTimeFiltered = allAttempts.filter { a ->
        val format = isoFormat
        val date = try {
            format.parse(a.timestamp)
        } catch (e: Exception) {
            AppLogger.logError(e)
            null
        }
        // An attempt whose timestamp fails to parse gets time 0, so it is kept only when
        // lessonStartTime is 0 or less.
        val attemptTime = date?.time ?: 0L
        lessonStartTime <= attemptTime
    }
    val attemptsById = attemptsTimeFiltered.groupBy { a -> a.id }
    val attemptCountsById = attemptsById.mapValues { it.value.size }
    // groupBy keeps first-seen order, so this is the count for the first id found; for example,
    // ids A, A, B give 2, and no matching attempts give 0.
    return attemptCountsById.values.firstOrNull() ?: 0
}

fun LevelState.updateWithLatestFromStateManager(stateManager: StateManager) {
    courseStates.forEach { it.updateWithLatestFromStateManager(stateManager) }
    medalsEarned = courseStates.count { it.medalEarned }
    coursesCompleted = courseStates.count { it.isCompleted }
    isCompleted = courseStates.all { it.isCompleted }
    hasProgress = courseStates.any { it.currentPoints > 0 }
    // Cleared because the level now reflects the latest state.
    hasNewAttempts = false
}

fun CourseState.applyPreservation(progressPreserver: ProgressPreserver): CourseState {
    if (isCompleted) {
        progressPreserver.setCourseComplete(id)
    }
    if (progressPreserver.wasCourseCompleted(id)) {
        isCompleted = true
    }

    if (medalEarned) {
        progressPreserver.setCourseMastered(id)
    }
    if (progressPreserver.wasCourseMastered(id)) {
        medalEarned = true
        medalEligible = true
    }
    return this
}

fun CourseState.updateWithLatestFromStateManager(stateManager: StateManager) {
    (learnStates + dailyExerciseStates + practiceStates + performStates).forEach { it.updateWithLatestFromStateManager(stateManager) }
    // Lessons grouped by category; a missing category yields an empty list below.
    val lessonsById = course.lessons.groupBy { it.category }
    val allLearnLessons = lessonsById[CategorizedLessonCategory.LEARN]?.map { it.lesson } ?: emptyList()
    val allDailyExerciseLessons = lessonsById[CategorizedLessonCategory.DAILY_EXERCISE]?.map { it.lesson } ?: emptyList()
    val allPracticeLessons = lessonsById[CategorizedLessonCategory.PRACTICE]?.map { it.lesson } ?: emptyList()
    val allPerformLessons = lessonsById[CategorizedLessonCategory.PERFORM]?.map { it.lesson } ?: emptyList()

    medalEligible = allPerformLessons.isNotEmpty()
    // Medals come from perform lessons when the course has any, otherwise from practice lessons.
    medalEarned = medalEarned(if(allPerformLessons.isNotEmpty()) performStates else practiceStates)
    currentPoints = course.getCurrentPoints(
        learnStates,
        dailyExerciseStates,
        practiceStates,
        performStates)
    lessonsCompleted = (learnStates + dailyExerciseStates).count {
        it.timesCompleted > 0
    }
    // Practice and perform lessons together count as one completed lesson.
    if (practiceStates.any { it.timesCompleted > 0 } &&
        (allPerformLessons.isEmpty() || performStates.any { it.timesCompleted > 0 })) lessonsCompleted += 1
    // Practice and perform together require at most one completed lesson, or none when the course
    // has neither; for example, 3 learn, 1 daily and 2 perform lessons require 5.
    val numberOfPracticeOrPerformLessons = (if (allPerformLessons.isNotEmpty()) { allPerformLessons.size } else { allPracticeLessons.size }).coerceAtMost(1)
    // Completion needs both enough completed lessons and enough points.
    isCompleted = lessonsCompleted >= allLearnLessons.size + allDailyExerciseLessons.size + numberOfPracticeOrPerformLessons && currentPoints >= course.pointsToComplete
    hasNewAttempts = false
}

fun LessonState.updateWithLatestFromStateManager(stateManager: StateManager) {
    // Only the progress fields are copied over; id and lesson stay as they are.
    val updatedState = lesson.getState(stateManager)
    timesCompleted = updatedState.timesCompleted
    componentStates = updatedState.componentStates
    bestScore = updatedState.bestScore
    bestStarScore = updatedState.bestStarScore
    hasNewAttempts = false
}
