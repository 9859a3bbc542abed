/*
 * Holds one course's progress: its lessons split into four category lists, plus totals for medals,
 * completed lessons, points and completion.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.sob.levels.CourseModel

/**
 * The fields are var so callers can update them in place; hasNewAttempts is volatile so a write on
 * one thread is seen by readers on others.
 */
data class CourseState(
    val id: String,
    val course: CourseModel,
    var learnStates: ArrayList<LessonState> = ArrayList(),
    var dailyExerciseStates: ArrayList<LessonState> = ArrayList(),
    var practiceStates: ArrayList<LessonState> = ArrayList(),
    var performStates: ArrayList<LessonState> = ArrayList(),
    var medalEarned: Boolean = false,
    var medalEligible: Boolean = false,
    var lessonsCompleted: Int = 0,
    var currentPoints: Double = 0.0,
    @Volatile var hasNewAttempts: Boolean = false,
    var isCompleted: Boolean = false
) : ElementState
