/*
 * A vertical full-screen panel with a close button at the top and one MenuItemWidget row per
 * MenuItemDetails entry below it, which slides in from a chosen edge and back out. The view's
 * visibility is its only open or closed state: openMenu makes it visible before animating, and
 * closeMenu hides it only when the slide-out ends. Slide offsets come from the root view's size,
 * read when each animation starts. One listener is shared by the panel and every row, handed to
 * existing rows when set and to rows built later by setUpMenuWith.
 */
package com.quaritor.learn.violin.view.core.widgets.fullscreenmenu

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.core.resIdFromAttrRes
import com.quaritor.learn.violin.view.core.visible

class FullScreenMenuWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var eventListener: AppEventListener? = null

    /**
     * Picks the edge the panel moves to and from; START applies until setSlideDirection is called.
     */
    private var slideDirection: SlideDirection = SlideDirection.START
    private val listMenuItems = mutableListOf<MenuItemWidget>()
    private val listMenuItemDetails = mutableListOf<MenuItemDetails>()

    enum class SlideDirection {
        START,
        END,
        TOP,
        BOTTOM
    }

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // Added in init, so it stays the first child, because setUpMenuWith removes only the rows
        // it built.
        addCloseButton()
    }

    private fun addCloseButton() {
        val context = context
        val closeButton = AppCompatImageView(context)
        // A 56dp square with 21dp padding on every side leaves a 14dp area for the icon.
        closeButton.layoutParams = LayoutParams(closeButton.context.pxFromDp(56f).toInt(),
                                                closeButton.context.pxFromDp(56f).toInt())
        closeButton.scaleType = ImageView.ScaleType.FIT_START
        closeButton.setImageResource(R.drawable.ic_close)
        closeButton.setPadding(
            closeButton.context.pxFromDp(21f).toInt(),
            closeButton.context.pxFromDp(21f).toInt(),
            closeButton.context.pxFromDp(21f).toInt(),
            closeButton.context.pxFromDp(21f).toInt()
        )
        // Resolves the theme attribute to a color resource, then to a color int, so the icon
        // follows the current theme.
        closeButton.setColorFilter(
            closeButton.getColorIntFromColorRes(closeButton.resIdFromAttrRes(R.attr.llamaColorTextPrimary)))
        closeButton.contentDescription = closeButton.context.getString(R.string.a11y_close_video_menu)
        closeButton.setOnClickListener { closeMenu() }
        addView(closeButton)
    }

    private fun animateMenu(menuOpen: Boolean) {
        if (menuOpen) {
            // Must be visible before the slide-in starts, or the animation would run on a hidden
            // view.
            visible()
        }

        // For START on a root 1080px wide, opening moves from x = -1080 to 0 and closing from 0 to
        // -1080, both in pixels.
        val animation = TranslateAnimation(getFromX(menuOpen), getToX(menuOpen), getFromY(menuOpen),
                                           getToY(menuOpen))
        animation.duration = 150
        animation.interpolator = DecelerateInterpolator()

        // Hiding waits for the end of the 150 ms slide-out, so isMenuOpen still returns true while
        // it plays.
        if (!menuOpen) {
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    this@FullScreenMenuWidget.gone()
                }

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })

        }

        startAnimation(animation)
    }

    /**
     * Horizontal offsets are non-zero only for START and END; TOP and BOTTOM fall to 0.
     */
    private fun getFromX(menuOpen: Boolean): Float {
        return when (slideDirection) {
            SlideDirection.START -> if (menuOpen) -rootView.width.toFloat() else 0f
            SlideDirection.END -> if (menuOpen) rootView.width.toFloat() else 0f
            else -> 0f
        }
    }

    private fun getToX(menuOpen: Boolean): Float {
        return when (slideDirection) {
            SlideDirection.START -> if (menuOpen) 0f else -rootView.width.toFloat()
            SlideDirection.END -> if (menuOpen) 0f else rootView.width.toFloat()
            else -> 0f
        }
    }

    /**
     * Vertical offsets are non-zero only for TOP and BOTTOM, with negative values above the
     * resting place.
     */
    private fun getFromY(menuOpen: Boolean): Float {
        return when (slideDirection) {
            SlideDirection.TOP -> if (menuOpen) -rootView.height.toFloat() else 0f
            SlideDirection.BOTTOM -> if (menuOpen) rootView.height.toFloat() else 0f
            else -> 0f
        }
    }

    private fun getToY(menuOpen: Boolean): Float {
        return when (slideDirection) {
            SlideDirection.TOP -> if (menuOpen) 0f else -rootView.height.toFloat()
            SlideDirection.BOTTOM -> if (menuOpen) 0f else rootView.height.toFloat()
            else -> 0f
        }
    }

    /**
     * Returns false and does nothing when already hidden; otherwise it starts the slide-out and
     * notifies the listener at once, before the animation ends.
     */
    fun closeMenu(): Boolean {
        if (rootView == null) return false
        if (!isMenuOpen()) return false

        animateMenu(false)
        eventListener?.onEvent(MenuClosedEvent)
        return true
    }

    /**
     * Returns false when already visible; opening sends no event.
     */
    fun openMenu(): Boolean {
        if (rootView == null) return false
        if (isMenuOpen()) return false

        animateMenu(true)
        return true
    }

    /**
     * Null is accepted and is passed to every current row as well.
     */
    fun setEventListener(eventListener: AppEventListener?) {
        this.eventListener = eventListener

        listMenuItems.forEach {
            it.setEventListener(eventListener)
        }
    }

    /**
     * Takes effect on the next openMenu or closeMenu; an animation already running keeps its
     * offsets.
     */
    fun setSlideDirection(direction: SlideDirection) {
        slideDirection = direction
    }

    /**
     * Replaces all rows: old row views are removed and a new row is built for each entry, in list
     * order.
     */
    fun setUpMenuWith(listMenuItemDetails: List<MenuItemDetails>) {
        listMenuItems.forEach {
            this.removeView(it)
        }

        this.listMenuItemDetails.clear()
        listMenuItems.clear()

        this.listMenuItemDetails.addAll(listMenuItemDetails)

        listMenuItemDetails.forEach {
            val menuItem = MenuItemWidget(context)
            menuItem.setupMenuItem(it)
            // Each row gets the listener current at build time; a later setEventListener updates
            // it.
            menuItem.setEventListener(eventListener)
            addView(menuItem)

            listMenuItems.add(menuItem)
        }
    }

    /**
     * Open means VISIBLE; INVISIBLE and GONE both count as closed.
     */
    fun isMenuOpen(): Boolean {
        return this.visibility == VISIBLE
    }

}
