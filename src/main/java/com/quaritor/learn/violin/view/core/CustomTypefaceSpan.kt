/*
 * Span that sets one typeface on text. It applies the typeface both when measuring and when
 * drawing, so measured widths match what is drawn.
 */
package com.quaritor.learn.violin.view.core

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan(val typeface: Typeface?) : MetricAffectingSpan() {
    override fun updateMeasureState(paint: TextPaint) {
        applyCustomTypeFace(paint, typeface)
    }

    override fun updateDrawState(ds: TextPaint) {
        applyCustomTypeFace(ds, typeface)
    }

    /**
     * A null typeface sets the paint back to its default typeface.
     */
    private fun applyCustomTypeFace(paint: Paint, typeface: Typeface?) {
        paint.typeface = typeface
    }
}
