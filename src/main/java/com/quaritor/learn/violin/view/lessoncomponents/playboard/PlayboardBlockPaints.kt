/*
 * Bundles three paints for one block; the metronome controller draws outlines with
 * dashedStrokePaint.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.Paint

data class PlayboardBlockPaints (val solidPaint:Paint = Paint(),
                                 val solidStrokePaint:Paint = Paint(),
                                 val dashedStrokePaint:Paint = Paint())
