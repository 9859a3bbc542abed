/*
 * A ConstraintLayout that turns three boolean progress flags into custom drawable states, so
 * state-aware drawables can react to completed, progressed and mastered. Each setter stores its
 * flag and calls refreshDrawableState only when the value changes. That call makes Android run
 * onCreateDrawableState again, which merges in the attribute of every flag that is set. Assigning
 * the public properties directly skips this refresh.
 */
package com.quaritor.learn.violin.view.core

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class ProgressStateConstraintLayout
@JvmOverloads
constructor(context: Context, set: AttributeSet? = null, defaultStyles: Int = 0) :
    ConstraintLayout(context, set, defaultStyles) {

    var hasCompleted: Boolean = false
    var hasMastered: Boolean = false
    var hasProgressed: Boolean = false

    // The three extra slots match the most that can be merged below, one per flag.
    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Required to make space for the number of state attributes in your layout
        val drawableState = super.onCreateDrawableState(extraSpace + 3)

        if (hasCompleted) {
            View.mergeDrawableStates(drawableState, STATE_COMPLETED)
        }

        if (hasProgressed) {
            View.mergeDrawableStates(drawableState, STATE_PROGRESSED)
        }

        if (hasMastered) {
            View.mergeDrawableStates(drawableState, STATE_MASTERED)
        }

        return drawableState
    }

    // Equal values return early, so no needless drawable refresh runs.
    fun setCompleted(hasCompleted: Boolean) {
        if (this.hasCompleted != hasCompleted) {
            this.hasCompleted = hasCompleted
            refreshDrawableState()
        }
    }

    fun setMastered(hasMastered: Boolean) {
        if (this.hasMastered != hasMastered) {
            this.hasMastered = hasMastered
            refreshDrawableState()
        }
    }

    fun setProgressed(hasProgressed: Boolean) {
        if (this.hasProgressed != hasProgressed) {
            this.hasProgressed = hasProgressed
            refreshDrawableState()
        }
    }
}
