/*
 * Adds an 8 dp gap below every list item. The gap is converted to pixels with the parent's context
 * each time offsets are queried, and the other sides are left unchanged.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.view.core.pxFromDp

class LessonAppointmentsDecorator : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = parent.context.pxFromDp(8f).toInt()
    }

}
