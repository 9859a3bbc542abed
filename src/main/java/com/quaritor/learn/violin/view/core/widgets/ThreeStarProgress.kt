/*
 * Fills three star images from left to right to show a progress value from 0 to 100. setLevel
 * splits that range into three equal thirds. It writes each star's share as a ClipDrawable level
 * on layer 1 of that star's LayerDrawable. setLevelPercentage multiplies its input by 100 first,
 * and the enabled state is copied to all three stars.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.WidgetStarProgressBinding

class ThreeStarProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding = WidgetStarProgressBinding.inflate(LayoutInflater.from(context), this)
    /**
     * ClipDrawable levels run from 0 (hidden) to 10000 (fully shown), so each star's fill fraction
     * is multiplied by this value.
     */
    private val clipScaler = 10000.0

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.star1.isEnabled = enabled
        binding.star2.isEnabled = enabled
        binding.star3.isEnabled = enabled
    }

    /**
     * progress range 0 to 100
     */
    fun setLevel(progress: Int) {
        // 90 and above counts as full
        val progPerc = if (progress >= 90) 100.0 else progress.toDouble()

        var star1Level = 0.0
        var star2Level = 0.0
        var star3Level = 0.0
        // For progress 50, which lies in the second third, star1 is full, star2 gets (50 − 33.33)
        // / 33.33 × 10000 = 5000 (half) and star3 stays 0. Progress of 90 or more becomes 100 and
        // fills all three stars, while zero or negative progress leaves every star empty.
        if (progPerc > 0.0) {
            if (progPerc <= 100 / 3.0) {
                star1Level = progPerc / (100 / 3.0) * clipScaler
            } else if (progPerc <= 2 * (100 / 3.0)) {
                star2Level = (progPerc - (100 / 3.0)) / (100 / 3.0) * clipScaler
                star1Level = clipScaler
            } else {
                star3Level = (progPerc - 2 * (100 / 3.0)) / (100 / 3.0) * clipScaler
                star2Level = clipScaler
                star1Level = clipScaler
            }
        }

        star1Clip.level = star1Level.toInt()
        star2Clip.level = star2Level.toInt()
        star3Clip.level = star3Level.toInt()
    }

    /**
     * Layer index 1 must be a ClipDrawable, or the cast throws; the value is read from the view on
     * each access.
     */
    private val star1Clip
        get() = ((binding.star1.drawable) as LayerDrawable).getDrawable(1) as ClipDrawable

    private val star2Clip
        get() = ((binding.star2.drawable) as LayerDrawable).getDrawable(1) as ClipDrawable

    private val star3Clip
        get() = ((binding.star3.drawable) as LayerDrawable).getDrawable(1) as ClipDrawable

    /**
     * progress is scaled by 100 before being passed to [setLevel]
     */
    fun setLevelPercentage(progress: Int) {
        // An input of 1 becomes 100 and fills all three stars, so any input of 1 or more counts as
        // full and 0 leaves them empty.
        setLevel(progress * 100)
    }
}
