/*
 * Carries the private-lesson header's lesson count and booking flags; the defaults mean zero
 * lessons and no booking ahead.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

data class PLHeaderAvailability(
    val availableLessonCount: Double = 0.0,
    val canBookAhead: Boolean = false,
    val hourLessonsLength: Boolean = true
)
