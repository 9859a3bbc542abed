/*
 * Holds one note label's text, its canvas draw position and the paint to use.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.graphics.Paint

data class CanvasText(var noteText:String = "", var xPosition:Float = 0F, var yPosition:Float = 0F, val textPaint:Paint = Paint())
