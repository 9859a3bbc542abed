/*
 * A fixed cue card state with all three text slots set, shared as one singleton instance.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

object ActivationCueStatusBookAhead :
    ActivationCueCardStatus(
        text1ResId = R.string.your_next_lesson,
        text2ResId = R.string.none_scheduled,
        text3ResId = R.string.book_ahead,
    )
