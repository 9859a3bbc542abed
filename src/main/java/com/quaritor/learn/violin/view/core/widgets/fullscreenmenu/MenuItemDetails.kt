/*
 * Describes one menu row: icons, a title as resource or text, switch style, state flags and events
 * for taps.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quaritor.learn.violin.view.core.DoNothingEvent
import com.quaritor.learn.violin.view.core.Event

/**
 * Every property has a default (resource ids 0, empty title, DoNothingEvent), so subclasses
 * override only what differs.
 */
sealed class MenuItemDetails(
    @DrawableRes open val defaultIconRes: Int = 0,
    @DrawableRes open val activeIconRes: Int = 0,
    @StringRes open val menuItemTitleRes: Int = 0,
    open val menuItemTitle: String = "",
    open val switchType: MenuItemSwitchType = MenuItemSwitchType.NONE,
    open val isActive: Boolean = false,
    open val isEnabled: Boolean = false,
    open val tapEvent: Event = DoNothingEvent,
    open val tapEventActive: Event = DoNothingEvent
)
