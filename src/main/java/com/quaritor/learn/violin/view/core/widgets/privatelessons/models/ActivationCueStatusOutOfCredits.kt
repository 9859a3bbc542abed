/*
 * A singleton cue card state with the same three string IDs as ActivationCueStatusUnbooked, but
 * with no lesson count.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

object ActivationCueStatusOutOfCredits :
    ActivationCueCardStatus(
        text1ResId = R.string.your_next_lesson,
        text2ResId = R.string.none_scheduled,
        text3ResId = R.string.you_have_x_available,
    )
