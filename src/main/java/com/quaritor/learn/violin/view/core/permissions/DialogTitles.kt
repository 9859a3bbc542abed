package com.quaritor.learn.violin.view.core.permissions

import androidx.annotation.StringRes

/**
 * Dialog titles
 *
 * @property title
 * @property message
 */
data class DialogTitles(
    @StringRes val title: Int,
    @StringRes val message: Int)
