/*
 * Progress for one level, with its course states, counts of medals and completed courses, and
 * completion and mastery flags.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.sob.levels.LevelModel

data class LevelState(
        val id: String,
        val level: LevelModel,
        var courseStates: ArrayList<CourseState> = arrayListOf(),
        var medalsEarned: Int = 0,
        var coursesCompleted: Int = 0,
        var hasProgress: Boolean = false,
        var isCompleted: Boolean = false,
        @Volatile var hasNewAttempts: Boolean = false,
        var isMastered: Boolean = false
) : ElementState
