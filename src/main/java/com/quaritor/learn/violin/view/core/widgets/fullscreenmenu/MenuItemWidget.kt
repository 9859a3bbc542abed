/*
 * Shows one menu row, an optional icon and a line of text, built from a MenuItemDetails value, and
 * reports taps to an AppEventListener. setupMenuItem stores the details and then redraws the icon,
 * text and switch from them. A tap sends a MenuItemSelectedEvent. For switch-type items it then
 * flips isActive by copying the details and calling setupMenuItem again.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.MenuItemBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.visible

class MenuItemWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated into this row on first use, which happens during init through setupMenuItem.
     */
    private val binding by lazy { MenuItemBinding.inflate(LayoutInflater.from(context), this) }
    /**
     * Starts as the uninitialised marker, so taps are ignored until setupMenuItem gets real
     * details.
     */
    private var details: MenuItemDetails = UnInitializedMenuItemDetails
    private var eventListener: AppEventListener? = null

    init {
        orientation = HORIZONTAL
        setupMenuItem(details)

        setOnClickListener {
            if (details == UnInitializedMenuItemDetails)
                return@setOnClickListener
            handleTap()
        }

        // Adds 24dp of padding on the left and right and 12dp on the top and bottom, converted to
        // pixels.
        setPadding(
            context.pxFromDp(24f).toInt(),
            context.pxFromDp(12f).toInt(),
            context.pxFromDp(24f).toInt(),
            context.pxFromDp(12f).toInt()
        )
    }

    /**
     * A resource id of 0 means no icon. An active item with activeIconRes 0 falls back to
     * defaultIconRes. A result of null hides the icon.
     */
    private fun getIconRes(): Int? = when {
        details.isActive -> when {
            details.activeIconRes != 0 -> details.activeIconRes
            details.defaultIconRes != 0 -> details.defaultIconRes
            else -> null
        }

        details.defaultIconRes != 0 -> details.defaultIconRes
        else -> null
    }

    /**
     * A non-zero title resource takes precedence over the literal menuItemTitle.
     */
    private fun getMenuTitle(): String =
        if (details.menuItemTitleRes == 0) {
            details.menuItemTitle
        } else {
            context.getString(details.menuItemTitleRes)
        }

    private fun getTextToSet(): String =
        when (details.switchType) {
            // Wraps the title in one of two format strings, chosen by the current state.
            MenuItemSwitchType.ON_OFF -> {
                val isActive = details.isActive
                val stringRes =
                    if (isActive) R.string.menu_item_switch_active else R.string.menu_item_switch_default
                context.getString(
                    stringRes,
                    getMenuTitle()
                )
            }

            MenuItemSwitchType.NONE -> getMenuTitle()
            else -> getMenuTitle()
        }

    private fun handleSetIsActive(isActive: Boolean) {
        // Only the two switch subclasses are copied with the new state. Any other details stay
        // unchanged.
        when (details) {
            is OnOffSwitchIconMenuItemDetails -> {
                setupMenuItem((details as OnOffSwitchIconMenuItemDetails).copy(isActive = isActive))
            }

            is SlideSwitchIconMenuItemDetails -> {
                setupMenuItem((details as SlideSwitchIconMenuItemDetails).copy(isActive = isActive))
            }

            else -> {}
        }
    }

    /**
     * The event is picked from the state before the tap, and the toggle runs after the listener
     * call, so the listener sees the old state.
     */
    private fun handleTap() {
        eventListener?.onEvent(
            MenuItemSelectedEvent(
                if (details.switchType != MenuItemSwitchType.NONE && details.isActive) {
                    details.tapEventActive
                } else {
                    details.tapEvent
                }
            )
        )

        setIsActive(!details.isActive)
    }

    /**
     * Items with switch type NONE never change state.
     */
    private fun setIsActive(isActive: Boolean) {
        // Don't trigger an update if it's the same
        if (details.switchType != MenuItemSwitchType.NONE && details.isActive != isActive) {
            handleSetIsActive(isActive)
        }
    }

    fun setupMenuItem(details: MenuItemDetails) {
        this.details = details
        updateIcon()
        updateText()
        updateSwitch()
    }

    private fun updateSwitch() {
        when (details.switchType) {
            MenuItemSwitchType.ON_OFF -> {

            }

            MenuItemSwitchType.SLIDE_SWITCH -> {

            }

            else -> {

            }
        }
    }


    private fun updateIcon() {
        getIconRes()?.let { iconRes ->
            with(binding.menuIcon) {
                visible()
                setImageResource(iconRes)
            }
        }
            ?: binding.menuIcon.gone()
    }

    private fun updateText() {
        binding.menuText.setSpannableText(getTextToSet())
    }

    /**
     * Passing null removes the listener, and taps then only toggle the state.
     */
    fun setEventListener(eventListener: AppEventListener?) {
        this.eventListener = eventListener
    }


}
