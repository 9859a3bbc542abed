/*
 * Shared base for lesson cards: subclasses supply the GradientDrawable behind their content and a
 * model-specific updateCard. Setting isDisabled, showStroke or cornerRadius restyles that drawable
 * at once, converting dp to pixels; the initial field values never run these setters.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.pxFromDp

abstract class BaseCard<T> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    @ColorRes
    open val defaultStrokeColorRes: Int = R.color.disabled_grey
    open val defaultStrokeWidth = 4f
    protected var isDisabled = true
        set(value) {
            field = value
            // Disabled always uses grey; enabled uses the subclass's defaultStrokeColorRes.
            setBackgroundStroke(if (value) R.color.disabled_grey
            else defaultStrokeColorRes)
        }

    protected var showStroke = true
        set(value) {
            field = value
            // Hiding sets a zero-width stroke rather than removing it.
            if (value)
                setBackgroundStroke(defaultStrokeColorRes)
            else
                clearBackgroundStroke()
        }
    abstract val backgroundDrawable: GradientDrawable
    protected var cornerRadius: Float = 20f
        set(value) {
            field = value
            setBackgroundCornerRadius(value)
        }
    private fun setBackgroundCornerRadius(corner: Float) =
        backgroundDrawable.setCornerRadius(context.pxFromDp(corner))

    private fun clearBackgroundStroke() {
        setStrokeInternal(0, getColorIntFromColorRes(defaultStrokeColorRes))
    }

    /**
     * The 4dp default width is converted to pixels with pxFromDp and truncated to an Int.
     */
    private fun setBackgroundStroke(@ColorRes strokeColorRes: Int) =
        setStrokeInternal(context.pxFromDp(defaultStrokeWidth).toInt(),
            getColorIntFromColorRes(strokeColorRes))

    private fun setStrokeInternal(strokeWidthPx: Int, @ColorInt strokeColorInt: Int) {
        backgroundDrawable.setStroke(strokeWidthPx, strokeColorInt)
    }

    /**
     * Each card type implements this to redraw its content for a model of type T.
     */
    abstract fun updateCard(model: T)
}
