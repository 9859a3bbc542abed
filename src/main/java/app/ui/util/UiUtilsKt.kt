/*
 * Turns a drawable's intrinsic dimensions into a Compose Size, and lazily creates a Handler on the
 * main looper.
 */
package app.ui.util

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

// Size.Unspecified when the drawable reports no intrinsic width or height.
private val Drawable.intrinsicSize: Size
    get() {
        val rawIntrinsicSize = Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
        // Zero passes the check, so 0 by 0 gives Size(0, 0). Width 48 with height -1 gives
        // Size.Unspecified, not Size(48, -1).
        return rawIntrinsicSize.takeIf {
            intrinsicWidth >= 0 && intrinsicHeight >= 0
        } ?: Size.Unspecified
    }

/**
 * Created on first access with no synchronization. Work posted to it runs on the main thread.
 */
private val mainHandler by lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }
