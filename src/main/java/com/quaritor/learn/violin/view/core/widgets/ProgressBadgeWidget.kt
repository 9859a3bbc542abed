/*
 * Shows a badge: a title and a score text beside either a colored progress bar or, once the goal
 * is reached, a badge image. Construction inflates the layout into this view and binds it, then,
 * only when XML attributes are present, applies image, text color, bar colors and title from them.
 * The color and text setters forward to the bound views, and setProgressNumbers updates the bar,
 * the score text and which of bar or image is visible.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.nav.AttrIdTable
import app.ui.binding.BadgeProgressBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.getColorIntFromString
import logging.AppLogger

class ProgressBadgeWidget @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr, defStyleRes)
{
    var viewBinding: BadgeProgressBinding? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_progress_badge_layout, this, true)
        viewBinding = BadgeProgressBinding.bind(this)
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, AttrIdTable.attrIdList145, 0, 0)
            // Attribute indices used: 0 image, 1 title string, 2 track color, 3 fill color, 4 text
            // color; each has a resource default.
            val imageResource = typedArray.getResourceId(0, R.drawable.trophy_gold)
            val textColor = typedArray.getColor(4, getColorIntFromColorRes(R.color.courses_badge_text_color))
            val backgroundProgressColor = typedArray.getColor(2, getColorIntFromColorRes(R.color.progress_bar_background_default))
            val progressColor = typedArray.getColor(3, getColorIntFromColorRes(R.color.progress_bar_default_color))
            val stringResource = typedArray.getResourceId(1, R.string.empty)
            setBadgeImage(imageResource)
            setTextColor(textColor)
            setProgressForegroundColor(progressColor)
            setProgressBackgroundColor(backgroundProgressColor)
            setBadgeTitle(stringResource)

            typedArray.recycle()
        }
    }

    fun setProgressBackgroundColor(colorString: String) {
        setProgressBackgroundColor(getColorIntFromString(colorString))
    }

    fun setProgressForegroundColor(colorString: String) {
        setProgressForegroundColor(getColorIntFromString(colorString))
    }

    fun setProgressBackgroundColor(colorInt: Int) {
       viewBinding?.progressBar?.setBackgroundBarColor(colorInt)
    }

    fun setProgressForegroundColor(colorInt: Int) {
        viewBinding?.progressBar?.setForegroundBarColor(colorInt)
    }

    fun setBadgeImage(drawableRes: Int) {
        viewBinding?.badgeImage?.setImageResource(drawableRes)
    }

    fun setBadgeTitle(@StringRes stringRes: Int) {
        viewBinding?.badgeTitle?.setText(stringRes)
    }

    /**
     * One color is applied to both the score text and the title.
     */
    fun setTextColor(colorInt: Int) {
        viewBinding?.progressText?.setTextColor(colorInt)
        viewBinding?.badgeTitle?.setTextColor(colorInt)
    }

    /**
     * Takes counts such as completed and total items and shows them as a score and a progress
     * amount.
     */
    fun setProgressNumbers(current: Int, total: Int) {
        // A current above total is only logged; the values are still shown as given.
        if (current > total) {
            AppLogger.log("Current Badge Count > Total Badge Count")
        }
        // Both counts must be nonzero: 0 of 0 keeps the bar, while 3 of 3 or 4 of 3 show the image
        // instead.
        val isProgressComplete = current >= total && current != 0 && total != 0
        showBadgeImage(isProgressComplete)
        // Setting values one above the targets first, with max before progress, forces each final
        // value to differ from what the bar holds and keeps progress from being clamped by an
        // older, smaller max.
        viewBinding?.progressBar?.setMaxSafely(total + 1)
        viewBinding?.progressBar?.setProgressSafely(current + 1)
        viewBinding?.progressBar?.setMaxSafely(total)
        viewBinding?.progressBar?.setProgressSafely(current)
        viewBinding?.progressText?.let {
            val score = context.getString(R.string.score_string)
            // The score string receives current and then total as its two format arguments.
            it.text = String.format(score, current, total)
        }
    }

    fun showBadgeImage(isVisible: Boolean) {
        if (isVisible) {
            // INVISIBLE rather than GONE, so the swapped-out view keeps its layout space and the
            // badge does not change size.
            viewBinding?.progressBar?.visibility = View.INVISIBLE
            viewBinding?.badgeImage?.visibility = View.VISIBLE
        } else {
            viewBinding?.progressBar?.visibility = View.VISIBLE
            viewBinding?.badgeImage?.visibility = View.INVISIBLE
        }
    }
}
