/*
 * Reads and writes the auto-repeat flag through context-based persistence and builds a one-item
 * settings menu whose switch shows that flag and emits AutoRepeatEvent taps.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import android.content.Context

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.view.core.widgets.fullscreenmenu.MenuItemDetails
import com.quaritor.learn.violin.view.core.widgets.fullscreenmenu.OnOffSwitchIconMenuItemDetails

class PlayerSettingsManager(private val context: Context) {
    /**
     * Built once on first access, so isActive keeps the flag as read then; later setAutoRepeatOn
     * calls do not refresh it.
     */
    private val menuItemsList: List<MenuItemDetails> by lazy {
        listOf(
            OnOffSwitchIconMenuItemDetails(
                defaultIconRes = R.drawable.ic_repeat,
                activeIconRes = R.drawable.ic_repeat_active,
                menuItemTitleRes = R.string.menu_item_auto_repeat,
                isActive = isAutoRepeatOn(),
                tapEvent = AutoRepeatEvent(true),
                tapEventActive = AutoRepeatEvent(false)
            )
        )
    }

    /**
     * Returns the same cached list instance on every call.
     */
    val settingsMenuDetails: List<MenuItemDetails> get() = menuItemsList

    fun isAutoRepeatOn(): Boolean =
        context.getBoolean(QuaritorPersistenceKey.PLAYER_SETTINGS_AUTO_REPEAT)

    /**
     * Called with no argument, it turns auto-repeat on.
     */
    fun setAutoRepeatOn(value: Boolean = true) {
        context.setBoolean(QuaritorPersistenceKey.PLAYER_SETTINGS_AUTO_REPEAT, value)
    }

}
