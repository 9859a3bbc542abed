/*
 * Lesson card state with a fixed title and subtitle. Only the call-to-action text varies, and it
 * defaults to the first-time string.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.StringRes
import com.quaritor.learn.violin.R

data class LessonStatusFirstTime(
    @param:StringRes val ctaTextResId: Int = R.string.pl_lesson_card_cta_first_time,
) : LessonStatus(
    titleResId = R.string.pl_lesson_card_title_first_time,
    subtitleResId = R.string.pl_lesson_card_subtitle_first_time,
)
