/*
 * One shared instance built through the no-argument MenuItemDetails constructor.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

object UnInitializedMenuItemDetails : MenuItemDetails()
