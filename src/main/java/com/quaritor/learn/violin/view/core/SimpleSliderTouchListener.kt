/*
 * Supplies empty bodies for both Slider touch callbacks, so subclasses override only the one they
 * need.
 */
package com.quaritor.learn.violin.view.core

import com.google.android.material.slider.Slider

abstract class SimpleSliderTouchListener : Slider.OnSliderTouchListener {
    override fun onStartTrackingTouch(slider: Slider) {
    }

    override fun onStopTrackingTouch(slider: Slider) {
    }
}
