/*
 * Image transformation that crops a bitmap to a centred circle whose diameter is its shorter edge.
 * It draws an opaque circle, then draws the source with SRC_IN so only pixels inside the circle
 * survive, which leaves the corners transparent.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import coil.size.Size
import image.util.safeConfig
import kotlin.math.min

class CircleCropTransformation : ImageTransformation {

    override val cacheKey: String = javaClass.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val minEdge = min(input.width, input.height)
        val radius = minEdge / 2f
        val output = Bitmap.createBitmap(minEdge, minEdge, safeConfig(input))

        val canvas = Canvas(output)
        canvas.drawCircle(radius, radius, radius, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        // The offsets centre the source: a 300x200 input gives a 200x200 output and is drawn at x
        // = 100 - 150 = -50, y = 0, so 50 pixels are cut from each side.
        canvas.drawBitmap(input, radius - input.width / 2f, radius - input.height / 2f, paint)

        return output
    }

    /**
     * The class holds no parameters, so every instance is equal and shares one cache key.
     */
    override fun equals(other: Any?) = other is CircleCropTransformation

    override fun hashCode() = javaClass.hashCode()
}
