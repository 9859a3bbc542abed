/*
 * Cue card state for a scheduled lesson, carrying image, date and time data, while text3ResId
 * keeps its -1 default.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

data class ActivationCueStatusBooked(
    val teacherImageUrl: String?,
    val nextLessonDate: String,
    val nextLessonTime: String,
) :
    ActivationCueCardStatus(
        text1ResId = R.string.your_next_lesson,
        text2ResId = R.string.upcoming_lesson_details,
    )
