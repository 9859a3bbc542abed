/*
 * Singleton event the menu sends to its listener when closeMenu starts closing it.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

object MenuClosedEvent : MenuWidgetEvent()
