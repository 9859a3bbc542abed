/*
 * Lesson card state for a scheduled lesson, carrying teacher and next-lesson details as
 * preformatted strings.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.StringRes
import com.quaritor.learn.violin.R

data class LessonStatusBooked(
    val teacherName: String,
    val teacherImageUrl: String?,
    val nextLessonDay: String,
    val nextLessonDate: String,
    val nextLessonTime: String,
    @param:StringRes val ctaTextResId: Int = R.string.pl_lesson_card_cta_booked,
) :
    LessonStatus(
        titleResId = R.string.pl_lesson_card_title_booked,
        subtitleResId = R.string.pl_lesson_card_subtitle_booked,
    )
