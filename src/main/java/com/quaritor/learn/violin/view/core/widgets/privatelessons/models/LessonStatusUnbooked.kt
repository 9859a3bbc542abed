/*
 * Lesson card state with a fixed unbooked title and subtitle. Because it is a data class, two
 * LessonStatusUnbooked() instances built with the default call-to-action ID compare equal.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.StringRes
import com.quaritor.learn.violin.R

data class LessonStatusUnbooked(
    @param:StringRes val ctaTextResId: Int = R.string.pl_lesson_card_cta_unbooked,
) : LessonStatus(
    titleResId = R.string.pl_lesson_card_title_unbooked,
    subtitleResId = R.string.pl_lesson_card_subtitle_unbooked,
)
