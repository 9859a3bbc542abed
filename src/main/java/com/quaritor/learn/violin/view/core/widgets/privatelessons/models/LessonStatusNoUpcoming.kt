/*
 * A singleton lesson card state with fixed out-of-credit texts and no call-to-action field, unlike
 * the Booked, FirstTime and Unbooked states.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

object LessonStatusNoUpcoming : LessonStatus(
    titleResId = R.string.pl_lesson_card_title_out_of_credit_no_upcoming,
    subtitleResId = R.string.pl_lesson_card_subtitle_out_of_credit_no_upcoming,
)
