/*
 * Draws a horizontal progress bar whose track and fill come from a two-layer drawable resource and
 * can be tinted independently. The constructor loads that layer list once, installs it as the
 * progress drawable and keeps its two layers; when XML attributes are present it applies their
 * colors through the same setters used at runtime. Each color setter tints one layer, puts it back
 * into the layer list and reassigns the progress drawable. The two "safely" setters change a value
 * twice so the final value is always applied.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.content.res.AppCompatResources
import app.nav.AttrIdTable
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.ColorFilterMode
import com.quaritor.learn.violin.view.core.getColorIntFromColorRes
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.setColorFilter

class EZColorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.progressBarStyleHorizontal,
    defStyleRes: Int = 0
) : ProgressBar(context, attrs, defStyleAttr, defStyleRes)
{
    /**
     * A getter, so every read loads the resource again; only the init block reads it, which keeps
     * a single drawable instance in use.
     */
    private val progressBarDrawable get() = AppCompatResources.getDrawable(context, R.drawable.progress_bar)
    var layerDrawable: LayerDrawable
    var backgroundShapeDrawable: Drawable
    var foregroundShapeDrawable: Drawable

    init {
        // The cast fails if the resource is not a layer list; layer 0 is treated as the track and
        // layer 1 as the fill.
        layerDrawable = progressBarDrawable as LayerDrawable
        progressDrawable = layerDrawable
        backgroundShapeDrawable = layerDrawable.getDrawable(0)
        foregroundShapeDrawable = layerDrawable.getDrawable(1)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, AttrIdTable.attrIdList62, 0, 0)
            // Index 0 of the styled attributes is the track color and index 1 the fill color; each
            // falls back to a default color resource.
            val backgroundColor = typedArray.getColor(0, getColorIntFromColorRes(R.color.progress_bar_background_default))
            val progressColor = typedArray.getColor(1, getColorIntFromColorRes(R.color.progress_bar_default_color))
            setBackgroundBarColor(backgroundColor)
            setForegroundBarColor(progressColor)
            typedArray.recycle()
        }
    }

    fun setBackgroundBarColor(colorString: String) {
        setBackgroundBarColor(getColorIntFromString(colorString))
    }

    fun setForegroundBarColor(colorString: String) {
        setForegroundBarColor(getColorIntFromString(colorString))
    }

    fun setBackgroundBarColor(colorInt: Int) {
        backgroundShapeDrawable.setColorFilter(colorInt, ColorFilterMode.SRC_ATOP)
        // The tinted layer is put back under its layer id and the whole drawable reassigned so the
        // bar redraws with the new color.
        layerDrawable.setDrawableByLayerId(R.id.progress_background_color, backgroundShapeDrawable)
        progressDrawable = layerDrawable
    }

    fun setForegroundBarColor(colorInt: Int) {
        foregroundShapeDrawable.setColorFilter(colorInt, ColorFilterMode.SRC_ATOP)
        layerDrawable.setDrawableByLayerId(R.id.progress_bar_color, foregroundShapeDrawable)
        progressDrawable = layerDrawable
    }

    // Changes the value twice so the final set is never skipped as unchanged.
    fun setMaxSafely(max: Int) {
        setMax(max + 1)
        setMax(max)
    }

    /**
     * Same two-step change as for max: for example, 5 is set as 6 and then 5, so a repeated 5 is
     * still applied.
     */
    fun setProgressSafely(progress: Int) {
        setProgress(progress + 1)
        setProgress(progress)
    }
}
