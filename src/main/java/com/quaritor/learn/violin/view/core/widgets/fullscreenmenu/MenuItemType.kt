/*
 * Labels a menu item as UNINITIALIZED or as the AUTO_REPEAT kind.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

enum class MenuItemType {
    UNINITIALIZED,
    AUTO_REPEAT
}
