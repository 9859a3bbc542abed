package util

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.smoothScrollToTop() {

    val scroller : LinearSmoothScroller = object : LinearSmoothScroller(this.context) {
        // Time per pixel shrinks as the content grows, so the whole scroll takes about the same time.
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // Milliseconds per pixel: with a 4000 px range this gives 0.05 ms, so the full range
            // takes about 200 ms.
            return 200f / computeVerticalScrollRange()
        }
    }

    scroller.targetPosition = 0
    layoutManager?.startSmoothScroll(scroller)
}
