/*
 * Maps Compose Constraints onto main and cross axes: Horizontal uses width as the main axis and
 * height as the cross axis, and Vertical swaps them.
 */
package ui.layout

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.unit.Constraints

/**
 * An orientation-aware version of [Constraints].
 */
data class OrientationIndependentConstraints(
    val mainAxisMin: Int,
    val mainAxisMax: Int,
    val crossAxisMin: Int,
    val crossAxisMax: Int
) {
    /**
     * With minWidth 0, maxWidth 300, minHeight 10 and maxHeight 50, Vertical gives a main axis of
     * 10..50 and a cross axis of 0..300.
     */
    constructor(constraints: Constraints, orientation: Orientation):
            this(
                if (orientation == Orientation.Horizontal) constraints.minWidth
                else constraints.minHeight,
                if (orientation == Orientation.Horizontal) constraints.maxWidth
                else constraints.maxHeight,
                if (orientation == Orientation.Horizontal) constraints.minHeight
                else constraints.minWidth,
                if (orientation == Orientation.Horizontal) constraints.maxHeight
                else constraints.maxWidth
            )

}
