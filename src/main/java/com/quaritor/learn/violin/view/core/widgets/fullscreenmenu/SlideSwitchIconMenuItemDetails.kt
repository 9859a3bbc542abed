/*
 * Details for a slide-switch menu row. Every field goes unchanged to SwitchTypeMenuItemDetails
 * with switchType fixed to SLIDE_SWITCH. MenuItemWidget shows the plain title for this type and
 * flips isActive on each tap.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quaritor.learn.violin.view.core.DoNothingEvent
import com.quaritor.learn.violin.view.core.Event

/**
 * isActive has no default and must always be passed. A resource id of 0 means none.
 */
data class SlideSwitchIconMenuItemDetails constructor(
    @DrawableRes override val defaultIconRes: Int = 0,
    @DrawableRes override val activeIconRes: Int = 0,
    @StringRes override val menuItemTitleRes: Int = 0,
    override val menuItemTitle: String = "",
    override val isActive: Boolean,
    override val tapEvent: Event = DoNothingEvent,
    override val tapEventActive: Event = DoNothingEvent,
) : SwitchTypeMenuItemDetails(
    defaultIconRes = defaultIconRes,
    activeIconRes = activeIconRes,
    menuItemTitleRes = menuItemTitleRes,
    menuItemTitle = menuItemTitle,
    isActive = isActive,
    tapEvent = tapEvent,
    tapEventActive = tapEventActive,
    switchType = MenuItemSwitchType.SLIDE_SWITCH,
)
