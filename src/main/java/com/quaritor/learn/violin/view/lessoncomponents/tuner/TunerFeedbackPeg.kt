/*
 * Provides an image view whose background switches between a "loosen" and a "tighten" drawable
 * according to custom drawable states. The init block reads both drawables from XML attributes and
 * builds a StateListDrawable from them. updateStates stores new states and refreshes the view.
 * onCreateDrawableState then merges those states into the view's own state, and the
 * StateListDrawable picks the first entry that matches.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.nav.AttrIdTable
import com.quaritor.learn.violin.R

class TunerFeedbackPeg @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // Setup the custom state set start-points
    private var tunerStates = listOf(-android.R.attr.state_activated)

    init {
        attrs?.let {
            // Index 0 is read as the loosen drawable and index 1 as the tighten drawable; this
            // runs only when attrs is non-null, so a view built in code has no background until
            // setupStatesWithDrawables is called.
            val typedArray = context.obtainStyledAttributes(it, AttrIdTable.attrIdList189)
            val loosenDrawable: Drawable? = if (typedArray.hasValue(0)) {
                typedArray.getDrawable(0)
            } else {
                null
            }

            val tightenDrawable: Drawable? = if (typedArray.hasValue(1)) {
                typedArray.getDrawable(1)
            } else {
                null
            }
            // Recycled only after both reads, because a recycled TypedArray must not be read.
            typedArray.recycle()
            setupStatesWithDrawables(loosenDrawable, tightenDrawable)
        }
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // The field is not yet assigned while the base constructor runs.
        val states: List<Int>? = tunerStates
        return when (states == null || states.isEmpty()) {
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
     * Tighten is added first, and a StateListDrawable uses the first spec that matches; the two
     * specs differ only in the sign of state_loosen, so at most one can match. For example, states
     * activated, selected, started and loosen, with fine_tuning and correct absent, select the
     * loosen drawable. The empty spec matches any other state and gives no background.
     */
    fun setupStatesWithDrawables(loosenDrawable: Drawable?, tightenDrawable: Drawable?) {

        val stateListDrawable = StateListDrawable()
        tightenDrawable?.let {
            stateListDrawable.addState(PEG_TUNING_TIGHTEN, tightenDrawable)
        }
        loosenDrawable?.let {
            stateListDrawable.addState(PEG_TUNING_LOOSEN, loosenDrawable)
        }
        stateListDrawable.addState(IntArray(0), null)
        background = stateListDrawable
    }

    /**
     * Update the tuner states based on the values passed in from the measurement.
     */
    fun updateStates(states: IntArray) {
        // The contentEquals check skips the refresh when a measurement repeats the current states.
        if (!states.contentEquals(tunerStates.toIntArray())) {
            tunerStates = states.toList()
            refreshDrawableState()
        }
    }

    companion object {

        /**
         * A negative attribute in a spec means that state must be absent.
         */
        val PEG_TUNING_LOOSEN = intArrayOf(
            android.R.attr.state_activated,
            -R.attr.state_fine_tuning,
            -R.attr.state_correct,
            android.R.attr.state_selected,
            R.attr.state_started,
            R.attr.state_loosen
        )

        val PEG_TUNING_TIGHTEN = intArrayOf(
            android.R.attr.state_activated,
            -R.attr.state_fine_tuning,
            -R.attr.state_correct,
            android.R.attr.state_selected,
            R.attr.state_started,
            -R.attr.state_loosen
        )
    }
}
