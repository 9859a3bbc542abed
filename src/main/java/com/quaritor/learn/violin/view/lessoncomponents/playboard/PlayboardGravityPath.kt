/*
 * Pairs a Path with the Paint that draws it; each defaults to a fresh, empty instance.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.Paint
import android.graphics.Path

data class PlayboardGravityPath(
    val path: Path = Path(),
    val pathPaint: Paint = Paint()
)
