/*
 * Accumulates points into one Path as polylines that share a single Paint. Each addPoint links to
 * the previous point unless startNewSegment was called, in which case the next point begins a new
 * subpath.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.Paint
import android.graphics.Path

class SegmentedPath {
    var continuePath = false
    val path = Path()
    val pathPaint = Paint()

    fun clear() {
        path.reset()
    }

    fun isEmpty(): Boolean {
        return path.isEmpty
    }

    fun startNewSegment() {
        continuePath = false
    }

    fun continueCurrentSegment() {
        continuePath = true
    }

    fun addPoint(x: Float, y: Float) {
        // An empty path always starts with moveTo, so the first point after clear never draws a
        // line from the origin.
        if (path.isEmpty || !continuePath) {
            path.moveTo(x, y)
        } else {
            path.lineTo(x, y)
        }

        continueCurrentSegment()
    }
}
