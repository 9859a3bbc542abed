/*
 * Draws an up or down arrow glyph beside a reference circle, with a text label on a rounded
 * background beyond it. updateReferencePosition places the arrow from the circle's centre and
 * radius, then derives the label box and text position from the arrow. draw only paints the stored
 * positions, so it reflects the last update. The drawn glyph comes from directionOfArrow at draw
 * time, while arrowText.noteText is set once at construction.
 */
package com.quaritor.learn.violin.view.lessoncomponents.feedback

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.quaritor.learn.violin.view.lessoncomponents.playboard.CanvasText

class FeedbackPositionLabel {
    var margin = 5f
    var paddingBetweenViews = 5f

    enum class Direction {
        DOWN,
        UP,
    }

    var directionOfArrow = Direction.DOWN

    val arrowText = CanvasText().apply { noteText = arrowUnicode() }
    val labelText = CanvasText()
    val labelBackgroundPaint = Paint()
    val labelBackgroundRect = RectF()
    var labelPadding = 10F

    private fun arrowUnicode(): String = when (directionOfArrow) {
        Direction.UP -> "\u2191"
        Direction.DOWN -> "\u2193"
    }

    /**
     * Canvas y grows downward, so UP puts the arrow below the circle. For y=100, radius=20 and
     * margin=5, UP gives 125 and DOWN gives 75.
     */
    private fun newArrowPositionFromType(x: Float, y: Float, radius: Float) = x to when (directionOfArrow) {
        Direction.UP -> y + radius + margin
        Direction.DOWN -> y - radius - margin
    }

    private fun updateLabelTextPosition() {
        val halfArrowHeight = (arrowText.textPaint.descent() - arrowText.textPaint.ascent()) / 2
        // For UP the box starts below the arrow's baseline and grows downward; for DOWN it ends
        // above it and grows upward.
        val arrowY = when (directionOfArrow) {
            Direction.UP -> arrowText.yPosition + paddingBetweenViews + halfArrowHeight / 2
            Direction.DOWN -> arrowText.yPosition - paddingBetweenViews - halfArrowHeight
        }

        // Padding applies on both sides, so 40px text with padding 10 gives a 60px box, centred on
        // the arrow's x.
        val labelWidth = labelText.textPaint.measureText(labelText.noteText) + labelPadding * 2
        val labelHeight = labelText.textPaint.descent() - labelText.textPaint.ascent() + labelPadding * 2

        val labelLeft = arrowText.xPosition - labelWidth / 2
        val labelRight = arrowText.xPosition + labelWidth / 2
        when (directionOfArrow) {
            Direction.UP -> labelBackgroundRect.set(labelLeft, arrowY, labelRight, arrowY + labelHeight)
            Direction.DOWN -> labelBackgroundRect.set(labelLeft, arrowY - labelHeight, labelRight, arrowY)
        }

        labelText.xPosition = labelBackgroundRect.centerX()
        // drawText takes y as the baseline, a quarter of the text height below the box centre.
        val textVerticalAdjustment = (labelText.textPaint.descent() - labelText.textPaint.ascent()) / 4
        labelText.yPosition = labelBackgroundRect.centerY() + textVerticalAdjustment
    }

    fun draw(canvas: Canvas) {
        canvas.drawText(
            arrowUnicode(),
            arrowText.xPosition,
            arrowText.yPosition,
            arrowText.textPaint,
        )

        // The box is painted between the arrow and the text, so the label text is drawn on top of
        // it.
        canvas.drawRoundRect(labelBackgroundRect, 10f, 10f, labelBackgroundPaint)

        canvas.drawText(
            labelText.noteText,
            labelText.xPosition,
            labelText.yPosition,
            labelText.textPaint,
        )
    }

    /**
     * Both positions stay at their defaults until this runs.
     */
    fun updateReferencePosition(x: Float, y: Float, radius: Float) {
        val newArrowPosition = newArrowPositionFromType(x, y, radius)
        arrowText.xPosition = newArrowPosition.first
        arrowText.yPosition = newArrowPosition.second
        updateLabelTextPosition()
    }
}
