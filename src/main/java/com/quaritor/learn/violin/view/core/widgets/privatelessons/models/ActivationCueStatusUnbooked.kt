/*
 * Cue card state for when no lesson is scheduled. availableLessonsCount is a Double, so a
 * fractional count such as 1.5 can be held.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

data class ActivationCueStatusUnbooked(val availableLessonsCount: Double) :
    ActivationCueCardStatus(
        text1ResId = R.string.your_next_lesson,
        text2ResId = R.string.none_scheduled,
        text3ResId = R.string.you_have_x_available,
    )
