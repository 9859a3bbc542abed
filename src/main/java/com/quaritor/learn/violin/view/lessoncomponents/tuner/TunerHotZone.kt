package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.quaritor.learn.violin.R

/**
 * A hot zone for the tuner violin image whose drawable state reflects whether the target
 * violin string is tuned.
 */
class TunerHotZone : AppCompatImageView {

    /**
     * The list of states which will be merged when the drawable state is created.
     */
    private var tunerStates = arrayListOf<Int>(-R.attr.state_tuned)

    /**
     * Each shorter constructor passes null or 0 for the missing arguments and ends in the
     * four-argument one.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : this(context, attrs, defStyleAttr, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Updates the currently active states of this drawable.
     */
    fun updateStates(states: IntArray) {

        // Set the tuner states if they changed. Refreshing the drawable state triggers a redraw.
        if (!states.contentEquals(tunerStates.toIntArray())) {
            // Copies the values, so later changes to the caller's array do not alter the stored
            // states.
            tunerStates = ArrayList(states.toList())
            // This rebuilds the state through onCreateDrawableState, which merges the new tuner
            // states.
            refreshDrawableState()
        }
    }

    /**
     * Returns the drawable state of this view with the tuner states merged into it.
     *
     * [extraSpace] the number of additional states which should be merged into the drawable state.
     */
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // With no tuner states there is nothing to merge, so no extra slots are reserved.
        if (tunerStates.isEmpty()) return super.onCreateDrawableState(extraSpace)

        // The base array must have room for every tuner state, or the merge cannot fit them after
        // the view's own states.
        return mergeDrawableStates(
            super.onCreateDrawableState(extraSpace + tunerStates.size),
            tunerStates.toIntArray()
        )
    }
}
