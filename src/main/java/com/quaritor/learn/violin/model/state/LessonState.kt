/*
 * Mutable progress for one lesson, with its per-component attempt states and best scores,
 * refreshed from a StateManager.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.sob.LessonModel

class LessonState(
        val id: String,
        val lesson: LessonModel,
        var timesCompleted: Int = 0,
        var componentStates: List<State.ComponentState> = ArrayList(),
        var bestScore: Int = 0,
        @Volatile var hasNewAttempts: Boolean = false,
        var bestStarScore: Int = 0
) : ElementState
