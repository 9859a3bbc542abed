/*
 * A Material Slider that, on each touch event it receives, asks its parents not to intercept, then
 * lets Slider handle the event as usual.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.google.android.material.slider.Slider

class DrawerSlider : Slider {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    // Keeps the parent (e.g. a drawer) from stealing the slider's drag gestures
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This is repeated on every event because a ViewGroup clears the disallow flag when a new
        // down gesture starts. The request also passes up to every ancestor.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
