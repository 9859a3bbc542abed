/*
 * A singleton cue card state that sets only the second text, so slots one and three stay -1.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.R

object ActivationCueStatusUnbookedAndFirstTime :
    ActivationCueCardStatus(
        text2ResId = R.string.schedule_your_first_lesson,
    )
