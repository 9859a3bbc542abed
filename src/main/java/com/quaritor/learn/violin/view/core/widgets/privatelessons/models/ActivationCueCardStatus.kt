/*
 * Sealed base for cue card states, each holding three string resource IDs; -1 is the default for
 * any slot a subclass leaves unset.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.StringRes

sealed class ActivationCueCardStatus(
    @StringRes open val text1ResId: Int = -1,
    @StringRes open val text2ResId: Int = -1,
    @StringRes open val text3ResId: Int = -1,
)
