/*
 * Turns a fling into a left or right swipe by comparing the start and end x positions. A fling
 * with no start event, or with equal x, calls neither, and every fling is consumed.
 */
package com.quaritor.learn.violin.view.core

import android.view.GestureDetector
import android.view.MotionEvent

abstract class AbstractSwipeListener : GestureDetector.SimpleOnGestureListener() {
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        if (e1 != null && e1.x > e2.x) {
            onSwipeLeft()
        }
        if (e1 != null && e1.x < e2.x) {
            onSwipeRight()
        }
        return true
    }

    abstract fun onSwipeLeft()

    abstract fun onSwipeRight()
}
