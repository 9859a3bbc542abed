/*
 * Holds a menu item's title, as a string resource id or a literal string, and its tap event; it
 * carries no icon ids.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import androidx.annotation.StringRes

import com.quaritor.learn.violin.view.core.DoNothingEvent
import com.quaritor.learn.violin.view.core.Event

data class TextOnlyMenuItemDetails(
    @StringRes override val menuItemTitleRes: Int = 0,
    override val menuItemTitle: String = "",
    override val tapEvent: Event = DoNothingEvent
) : MenuItemDetails(
    menuItemTitleRes = menuItemTitleRes,
    menuItemTitle = menuItemTitle,
    tapEvent = tapEvent
)
