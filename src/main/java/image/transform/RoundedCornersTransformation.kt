/*
 * Image transformation that scales a bitmap to fill the target size, centre-cropping any overflow,
 * and clips it to a rectangle with four separate corner radii. The input is painted through a
 * BitmapShader whose matrix does the scaling and centring, and a rounded-rect path filled with
 * that shader gives the result.
 */
package image.transform

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.Px
import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.Scale
import coil.size.Size
import coil.size.isOriginal
import image.util.safeConfig
import kotlin.math.roundToInt

class RoundedCornersTransformation(
    @Px private val topLeftRadius: Float = 0F,
    @Px private val topRightRadius: Float = 0F,
    @Px private val bottomLeftRadius: Float = 0F,
    @Px private val bottomRightRadius: Float = 0F,
) : ImageTransformation {

    /**
     * For example, radius 8f gives "<class name>-8.0,8.0,8.0,8.0", so instances with equal radii
     * share cached results.
     */
    override val cacheKey: String = "${javaClass.name}-" +
        "$topLeftRadius,$topRightRadius,$bottomLeftRadius,$bottomRightRadius"

    init {
        require(
            topLeftRadius >= 0 && topRightRadius >= 0 && bottomLeftRadius >= 0 &&
                bottomRightRadius >= 0
        ) { "All radii must be >= 0." }
    }

    /**
     * Applies one radius to all four corners; because it delegates to the primary constructor, the
     * init check still runs.
     */
    constructor(@Px radius: Float) :
        this(
            topLeftRadius = radius,
            topRightRadius = radius,
            bottomLeftRadius = radius,
            bottomRightRadius = radius
        )

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val (width, height) = computeOutputSize(input, size)
        val output = Bitmap.createBitmap(width, height, safeConfig(input))

        val canvas = Canvas(output)
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        // Scale the input bitmap and apply it as a shader.
        val matrix = Matrix()
        // FILL takes the larger ratio so the image covers the whole output. For example, 400x200
        // into 100x100 gives max(0.25, 0.5) = 0.5, a 200x100 image, and dx = 100 - 200 = -100, so
        // translating by -50 crops evenly from both sides.
        val multiplier = DecodeUtils.computeSizeMultiplier(input.width, input.height, width, height, Scale.FILL)
            .toFloat()
        val dx = width - input.width * multiplier
        val dy = height - input.height * multiplier
        matrix.setTranslate(dx / 2f, dy / 2f)
        // preScale applies the scale before the translation, so the offset is measured in output
        // pixels.
        matrix.preScale(multiplier, multiplier)
        val shader = BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        shader.setLocalMatrix(matrix)
        paint.shader = shader

        // Rounded rectangle path that is filled with the shader.
        val radii = floatArrayOf(
            topLeftRadius, topLeftRadius,
            topRightRadius, topRightRadius,
            bottomRightRadius, bottomRightRadius,
            bottomLeftRadius, bottomLeftRadius
        )
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        // addRoundRect reads the radii as x,y pairs clockwise from the top-left, which is why
        // bottom-right comes before bottom-left in the array.
        val path = Path().apply { addRoundRect(rect, radii, Path.Direction.CW) }
        canvas.drawPath(path, paint)

        return output
    }

    private fun computeOutputSize(input: Bitmap, size: Size): Pair<Int, Int> {
        if (size.isOriginal) {
            return input.width to input.height
        }

        val width = size.width
        val height = size.height
        // With both sides in pixels the output takes exactly that size, and the shader's FILL
        // scaling crops the image to fit without stretching it.
        if (width is Dimension.Pixels && height is Dimension.Pixels) {
            return width.px to height.px
        }

        // For an undefined side, Int.MIN_VALUE makes that ratio hugely negative, so FILL's larger
        // ratio comes from the pixel side. For example, a 400x200 input with width 100 and an
        // undefined height scales by 0.25 to 100x50.
        val multiplier = DecodeUtils.computeSizeMultiplier(
            srcWidth = input.width,
            srcHeight = input.height,
            dstWidth = size.width.let { if (it is Dimension.Pixels) it.px else Int.MIN_VALUE },
            dstHeight = size.height.let { if (it is Dimension.Pixels) it.px else Int.MIN_VALUE },
            scale = Scale.FILL
        )
        return (input.width * multiplier).roundToInt() to (input.height * multiplier).roundToInt()
    }

    override fun equals(other: Any?) = this === other || (
        other is RoundedCornersTransformation &&
            topLeftRadius == other.topLeftRadius &&
            topRightRadius == other.topRightRadius &&
            bottomLeftRadius == other.bottomLeftRadius &&
            bottomRightRadius == other.bottomRightRadius
        )

    override fun hashCode(): Int {
        var result = topLeftRadius.hashCode()
        result = 31 * result + topRightRadius.hashCode()
        result = 31 * result + bottomLeftRadius.hashCode()
        result = 31 * result + bottomRightRadius.hashCode()
        return result
    }
}
