/*
 * Builds the Paint objects and rounded bracket Paths used to draw pitch blocks on the playboard.
 * Each paint factory returns a fresh Paint whose color comes from getNoteColor on the pitch name,
 * and the paints differ only in style, stroke width, dashing or text settings. The two path
 * builders are mirror images: each traces an open outline of two horizontal edges joined by one
 * rounded side, which a caller strokes or fills with one of these paints.
 */
package com.quaritor.learn.violin.view.lessoncomponents.playboard

import android.content.Context
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.music.Pitch
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.core.getColorIntFromString
import com.quaritor.learn.violin.view.core.pxFromDp
import com.quaritor.learn.violin.view.lessoncomponents.getNoteColor

class PlayboardDrawUtils {

    companion object {

        /**
         * The stroke alternates a 15 px dash with a 3 px gap from phase 0, so the outline reads as
         * a broken version of the solid stroke paint.
         */
        fun createDashedStrokePaintForPitch(pitch: Pitch): Paint {
            return Paint().apply {
                style = Paint.Style.STROKE
                pathEffect = DashPathEffect(floatArrayOf(15f, 3f), 0f)
                strokeWidth = PlayboardViewConfigs.PAINT_STROKE_WIDTH
                color = getNoteColor(pitch.name)
            }
        }

        /**
         * Only fills, so the stroke width stays at the Paint default and never affects the drawn
         * area.
         */
        fun createSolidFillPaintForPitch(pitch: Pitch): Paint {
            return Paint().apply {
                style = Paint.Style.FILL
                color = getNoteColor(pitch.name)
            }
        }

        fun createSolidStrokePaintForPitch(pitch: Pitch): Paint {
            return Paint().apply {
                style = Paint.Style.STROKE
                strokeWidth = PlayboardViewConfigs.PAINT_STROKE_WIDTH
                color = getNoteColor(pitch.name)
            }
        }

        /**
         * Fills the shape and also strokes its edge, so the painted area reaches half of
         * PAINT_STROKE_WIDTH beyond the path on every side.
         */
        fun createSolidFillAndStrokePaintForPitch(pitch: Pitch): Paint {
            return Paint().apply {
                style = Paint.Style.FILL_AND_STROKE
                strokeWidth = PlayboardViewConfigs.PAINT_STROKE_WIDTH
                color = getNoteColor(pitch.name)
            }
        }

        fun createTextPaintForPitch(context: Context, pitch: Pitch, colorString: String? = null): Paint {
            return Paint().apply {
                style = Paint.Style.FILL_AND_STROKE
                // Paint.textSize is in pixels, so the configured size goes through pxFromDp first.
                textSize = context.pxFromDp(PlayboardViewConfigs.DEFAULT_TEXT_SIZE_SP)
                isAntiAlias = true
                typeface = Typeface.create(ResourcesCompat.getFont(context, R.font.avenir_family), Typeface.BOLD)
                // A non-null colorString overrides the pitch color; when it is null, the note
                // color for the pitch is used.
                color = colorString?.let { getColorIntFromString(it) } ?: getNoteColor(pitch.name)
            }
        }

        /**
         * builds a rounded path that opens to the right, starting at its right edge
         */
        fun createLeftGravityPaths(
            rightPx: Float,
            topPx: Float,
            width: Float,
            cornerRadius: Float,
            height: Float
        ): Path {
            // roundRadius is the straight top and bottom run, so the run plus the corner spans
            // exactly width. For example, right 100, top 0, width 40, cornerRadius 10 and height
            // 40 give (100,0), then (70,0), a curve to (60,10), down to (60,30), a curve to
            // (70,40) and back to (100,40).
            val roundRadius = width - cornerRadius
            return Path().apply {
                moveTo(rightPx, topPx)
                rLineTo(-roundRadius, 0f)
                rQuadTo(-cornerRadius, 0f, -cornerRadius, cornerRadius)
                // The straight side is height minus both corners, so if height is below twice
                // cornerRadius this length is negative and the side runs upward.
                rLineTo(0f, height - 2 * cornerRadius)
                rQuadTo(0f, cornerRadius, cornerRadius, cornerRadius)
                // The path is never closed, so a stroke leaves the right side open while a fill
                // still closes it implicitly.
                rLineTo(roundRadius, 0f)
            }
        }

        /**
         * builds a rounded path that opens to the left, starting at its left edge
         */
        fun createRightGravityPaths(
            leftPx: Float,
            topPx: Float,
            width: Float,
            cornerRadius: Float,
            height: Float
        ): Path {
            // Mirrors the left builder with the x offsets negated. With left 0 and the same
            // numbers, it runs (0,0) to (30,0), curves to (40,10), goes down to (40,30), curves to
            // (30,40) and returns to (0,40).
            val roundRadius = width - cornerRadius
            return Path().apply {
                moveTo(leftPx, topPx)
                rLineTo(roundRadius, 0f)
                rQuadTo(cornerRadius, 0f, cornerRadius, cornerRadius)
                rLineTo(0f, height - 2 * cornerRadius)
                rQuadTo(0f, cornerRadius, -cornerRadius, cornerRadius)
                rLineTo(-roundRadius, 0f)
            }
        }
    }
}
