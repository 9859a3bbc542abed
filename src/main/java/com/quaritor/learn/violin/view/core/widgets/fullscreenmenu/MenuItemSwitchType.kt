/*
 * Kinds of switch a menu row can show; MenuItemDetails defaults to NONE.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

enum class MenuItemSwitchType {
    NONE, ON_OFF, SLIDE_SWITCH
}
