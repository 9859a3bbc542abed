/*
 * Holds a slider's value range and its starting value.
 */
package com.quaritor.learn.violin.view.core.widgets

data class SliderConfigs(
    val minValue: Float,
    val maxValue: Float,
    val defaultValue: Float,
)
