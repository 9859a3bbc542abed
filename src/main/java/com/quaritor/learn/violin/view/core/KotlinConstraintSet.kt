package com.quaritor.learn.violin.view.core

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

/**
 * A ConstraintSet that pins a view to the parent's top or bottom edge with a margin.
 */
class KotlinConstraintSet : ConstraintSet() {

    fun clones(layout: ConstraintLayout) = clone(layout)

    fun appliesTo(layout: ConstraintLayout) = applyTo(layout)

    fun clearAndSetTopMargin(viewId: Int, margin: Int) {
        clear(viewId, TOP)
        clear(viewId, BOTTOM)
        connect(viewId, TOP, PARENT_ID, TOP, margin)
    }

    fun clearAndSetBottomMargin(viewId: Int, margin: Int) {
        clear(viewId, TOP)
        clear(viewId, BOTTOM)
        connect(viewId, BOTTOM, PARENT_ID, BOTTOM, margin)
    }
}
