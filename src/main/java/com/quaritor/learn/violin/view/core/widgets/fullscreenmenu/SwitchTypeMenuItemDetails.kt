/*
 * Sealed parent of the switch-type menu details that passes every field unchanged to
 * MenuItemDetails. Subclasses fix switchType. MenuItemWidget treats any type other than NONE as a
 * toggle and sends tapEventActive while the item is active.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.quaritor.learn.violin.view.core.DoNothingEvent
import com.quaritor.learn.violin.view.core.Event

/**
 * The defaults match those of the subclasses, where a resource id of 0 means no icon or title
 * resource.
 */
sealed class SwitchTypeMenuItemDetails constructor(
    @DrawableRes override val defaultIconRes: Int = 0,
    @DrawableRes override val activeIconRes: Int = 0,
    @StringRes override val menuItemTitleRes: Int = 0,
    override val menuItemTitle: String = "",
    override val isActive: Boolean,
    override val tapEvent: Event = DoNothingEvent,
    override val tapEventActive: Event = DoNothingEvent,
    override val switchType: MenuItemSwitchType,
) : MenuItemDetails(
    defaultIconRes = defaultIconRes,
    activeIconRes = activeIconRes,
    menuItemTitleRes = menuItemTitleRes,
    menuItemTitle = menuItemTitle,
    isActive = isActive,
    tapEvent = tapEvent,
    tapEventActive = tapEventActive,
    switchType = switchType,
)
