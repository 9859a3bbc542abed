package com.quaritor.learn.violin.view.core

import android.graphics.BlendMode
import android.graphics.PorterDuff
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * How a colour filter blends its colour into a drawable, as a BlendMode (API 29 and later) and as
 * the older PorterDuff mode.
 */
enum class ColorFilterMode(val porterDuffMode: PorterDuff.Mode) {
    SRC_ATOP(PorterDuff.Mode.SRC_ATOP);

    /** Looked up by name only when read, as BlendMode doesn't exist before API 29. */
    val blendMode: BlendMode
        @RequiresApi(Build.VERSION_CODES.Q) get() = BlendMode.valueOf(name)
}
