package com.quaritor.learn.violin.view.core

import android.graphics.BlendMode
import android.graphics.PorterDuff

/**
 * How a colour filter blends its colour into a drawable, as a BlendMode (API 29 and later) and as
 * the older PorterDuff mode.
 */
enum class ColorFilterMode(val blendMode: BlendMode, val porterDuffMode: PorterDuff.Mode) {
    SRC_ATOP(BlendMode.SRC_ATOP, PorterDuff.Mode.SRC_ATOP)
}
