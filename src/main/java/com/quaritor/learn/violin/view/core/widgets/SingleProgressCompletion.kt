/*
 * Shows one goal's progress as a text label plus either a progress bar or a check icon, with the
 * icon sized from the label's line height. At construction it reads a label suffix and a
 * no-progress flag from XML attributes. Callers then pass numbers to setParameterNumbers, which
 * picks one of three display states by comparing progress with goal. It can also apply the gold
 * check afterwards. The private getters fetch views, strings and drawables again from the binding
 * and resources on each access.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import app.nav.AttrIdTable
import app.ui.binding.WidgetSingleProgressBinding
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.setVisibility
import kotlin.math.floor

class SingleProgressCompletion @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating with this as the parent attaches the layout's views directly to this
     * ConstraintLayout.
     */
    private val binding = WidgetSingleProgressBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Used as the last format argument of the label text; it stays empty unless the XML attribute
     * at index 0 supplies it.
     */
    var parameterString = ""
    /**
     * When true, the goal text stays visible while progress is zero; it is also applied once at
     * inflation.
     */
    var showGoalTextForNoProgress = false

    init {
        if (attrs != null) {
            // Indexes 0 and 1 below are positions in AttrIdTable.attrIdList160, and the array is
            // recycled once both are read.
            val typedArray = context.obtainStyledAttributes(attrs, AttrIdTable.attrIdList160, 0, 0)
            typedArray.getString(0)?.let { parameterString = it }
            showGoalTextForNoProgress = typedArray.getBoolean(1, false)
            goalText.setVisibility(showGoalTextForNoProgress)
            typedArray.recycle()
        }
    }

    /**
     * The branches are tested in order, so progress 0 with goal 0 takes the zero branch, not the
     * completed one, and negative progress matches no branch. For example, progress 3 with goal 5
     * shows the bar at 3 of 5 with a grey check, while progress 5 hides the bar and shows a gold
     * check.
     */
    fun setParameterNumbers(progress: Int, goal: Int, showCompletion: Boolean = false) {
        if (progress == 0) {
            singleWidgetProgressBar.setVisibility(false)
            goalText.setVisibility(showGoalTextForNoProgress)
            details.setVisibility(true)
            details.text = String.format(twoInputString, goal, parameterString)
            details.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else if (progress >= goal) {
            singleWidgetProgressBar.setVisibility(false)
            goalText.setVisibility(false)
            details.setVisibility(true)
            singleWidgetProgressBar.setVisibility(false)
            details.text = String.format(twoInputString, goal, parameterString)
            // The icon is 80% of one text line, floored, so a 40px line height gives a 32x32
            // bitmap.
            val drawableSize = floor(details.lineHeight * .8).toInt()
            val bitmap = goldCheckDrawable?.toBitmap(drawableSize, drawableSize)
            val drawable = BitmapDrawable(context.resources, bitmap)
            // The enabled flag on details follows the check colour: true with gold, false with
            // grey.
            details.isEnabled = true
            details.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        } else if (progress > 0) {
            singleWidgetProgressBar.max = goal
            singleWidgetProgressBar.progress = progress
            goalText.setVisibility(false)
            singleWidgetProgressBar.setVisibility(true)
            details.isEnabled = false
            val drawableSize = floor(details.lineHeight * .8).toInt()
            val bitmap = greyCheckDrawable?.toBitmap(drawableSize, drawableSize)
            val drawable = BitmapDrawable(context.resources, bitmap)
            details.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            details.text = String.format(scoreString, progress, goal, parameterString)
        }
        // This step runs after the branches, so it replaces the in-progress grey check with the
        // gold one while leaving the bar and text as they are.
        if (showCompletion) {
            val drawableSize = floor(details.lineHeight * .8).toInt()
            val bitmap = goldCheckDrawable?.toBitmap(drawableSize, drawableSize)
            val drawable = BitmapDrawable(context.resources, bitmap)
            details.isEnabled = true
            details.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        }
    }

    /**
     * colorString is passed unchanged to the bar's setForegroundBarColor.
     */
    fun setProgressBarColor(colorString: String) {
        singleWidgetProgressBar.setForegroundBarColor(colorString)
    }

    private val singleWidgetProgressBar
        get() = binding.singleBadgeProgressBar

    private val details
        get() = binding.details

    private val goalText
        get() = binding.goalText

    private val scoreString
        get() = context.getString(R.string.score_string_with_parameter)

    /**
     * A new instance is loaded on each access; if it is null, the toBitmap call is skipped.
     */
    private val goldCheckDrawable
        get() = AppCompatResources.getDrawable(context, R.drawable.check_gold)

    private val greyCheckDrawable
        get() = AppCompatResources.getDrawable(context, R.drawable.check_grey)

    private val twoInputString
        get() = context.getString(R.string.two_input_string)
}
