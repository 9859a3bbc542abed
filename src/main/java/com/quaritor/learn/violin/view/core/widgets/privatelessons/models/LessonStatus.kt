/*
 * Sealed base for lesson card states, each fixing a title and a subtitle string resource.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import androidx.annotation.StringRes

sealed class LessonStatus(
    @StringRes val titleResId: Int,
    @StringRes val subtitleResId: Int,
)
