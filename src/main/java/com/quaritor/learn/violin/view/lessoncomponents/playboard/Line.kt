/*
 * Models a straight line through two points. It gives the line's y at any x and returns scaled
 * copies of its end points, and it carries a draw flag and a paint.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.Paint
import android.graphics.PointF
import kotlin.Pair

class Line(var point1: PointF = PointF(), var point2:PointF = PointF()){
    // Recomputed from the current end points on every access
    private val slope: Float
        get() = (point1.y - point2.y) / (point1.x - point2.x)
    private val yOffset: Float
        get() = point1.y - (slope * point1.x)
    var shouldDraw:Boolean = false
    var linePaint = Paint()

    fun getPointAtX(x:Float) : PointF {
        // Computes y = slope*x + yOffset. For example, points (0,10) and (2,14) give slope 2 and
        // yOffset 10, so x=1 returns (1,12). If both points share an x, the slope becomes infinite
        // or NaN.
        return PointF(x, ((slope * x) + yOffset))
    }

    fun scaleStartAndEndPoints(xScalar:Float, yScalar:Float) : Pair<PointF, PointF> {
        val startPoint = PointF(point1.x * xScalar, point1.y * yScalar)
        val endPoint = PointF(point2.x * xScalar, point2.y * yScalar)
        return Pair(startPoint, endPoint)
    }


    override fun toString(): String {
        return "Line = startPoint ${point1}. endPoint ${point2}, yOffset $yOffset, shouldDraw $shouldDraw"
    }

}
