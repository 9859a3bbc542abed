/*
 * Carries a title, a tap event and two drawable ids (a default and an active icon), all passed
 * straight to MenuItemDetails. Every field has a default, so callers name only what they set.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.quaritor.learn.violin.view.core.DoNothingEvent
import com.quaritor.learn.violin.view.core.Event

data class TextWithIconMenuItemDetails(
    @DrawableRes override val defaultIconRes: Int = 0,
    @DrawableRes override val activeIconRes: Int = 0,
    @StringRes override val menuItemTitleRes: Int = 0,
    override val menuItemTitle: String = "",
    override val tapEvent: Event = DoNothingEvent
) : MenuItemDetails(
    defaultIconRes = defaultIconRes,
    activeIconRes = activeIconRes,
    menuItemTitleRes = menuItemTitleRes,
    menuItemTitle = menuItemTitle,
    tapEvent = tapEvent
)
