/*
 * Holds a canvas point with its radius, paint and a flag for whether to draw it.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.Paint
import android.graphics.PointF

data class CanvasPoint(
    var pointF: PointF = PointF(0f, 0f),
    var shouldDraw: Boolean = false,
    var radius: Float = 8f,
    val paint: Paint = Paint()
)
