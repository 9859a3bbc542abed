package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * Button whose drawable state also carries the tuner states pushed in by updateStates.
 */
class TunerFeedbackButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    // Setup the custom state set start-points
    private var tunerStates = listOf(-android.R.attr.state_activated)

    /**
     * The base state array is grown by tunerStates.size so mergeDrawableStates has room to append
     * them.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // TextView's constructor asks for the drawable state before tunerStates is set.
        return when (tunerStates.isNullOrEmpty()) {
            // If the tuner state is empty, then just return the parent class info.
            true -> super.onCreateDrawableState(extraSpace)
            false -> {
                val drawableState =
                    super.onCreateDrawableState(extraSpace + tunerStates.size)
                mergeDrawableStates(drawableState, tunerStates.toIntArray())
            }
        }
    }

    /**
     * Update the tuner states based on the values passed in from the measurement.
     */
    fun updateStates(states: IntArray) {
        // The drawable state is refreshed only when the set actually changes, not on every
        // measurement.
        if (!states.contentEquals(tunerStates.toIntArray())) {
            tunerStates = states.toList()
            refreshDrawableState()
        }
    }
}
