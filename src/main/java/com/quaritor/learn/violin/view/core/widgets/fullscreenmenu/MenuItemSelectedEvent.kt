/*
 * Menu event that carries another Event as its payload in childEvent.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import com.quaritor.learn.violin.view.core.Event

data class MenuItemSelectedEvent(val childEvent: Event) : MenuWidgetEvent()
