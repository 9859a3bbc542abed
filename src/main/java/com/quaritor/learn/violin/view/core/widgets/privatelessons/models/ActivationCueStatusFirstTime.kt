/*
 * Cue card state whose image and texts come from the caller. Overriding the three IDs puts them in
 * the data-class constructor, so equals, copy and toString include them.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.DrawableRes

data class ActivationCueStatusFirstTime(
    @param:DrawableRes val imageResId: Int,
    override val text1ResId: Int = -1,
    override val text2ResId: Int = -1,
    override val text3ResId: Int = -1,
) : ActivationCueCardStatus(
    text1ResId = text1ResId,
    text2ResId = text2ResId,
    text3ResId = text3ResId,
)
