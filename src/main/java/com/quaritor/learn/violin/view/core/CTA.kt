/*
 * Describes a call-to-action: its string resource, that string's format arguments, and whether it
 * is primary.
 */
package com.quaritor.learn.violin.view.core

import androidx.annotation.StringRes

data class CTA(
    @StringRes val textResource: Int = -1,
    val formatArgs: List<Any> = emptyList(),
    val isPrimary: Boolean = false
)
