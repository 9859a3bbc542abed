package app.shimmer

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.util.lerp
import kotlin.math.max

/**
 * Drives a shimmer that fades in and then out once per animation cycle. progressForMaxAlpha must
 * be strictly between 0 and 1, or one of the branches divides by zero.
 */
internal data class Shimmer(
    // The color of the shimmer gradient
    private val highlightColor: Color,

    // The animation to use for the shimmer
    override val animationSpec: InfiniteRepeatableSpec<Float>,

    // The progress at which the shimmer reaches full alpha
    private val progressForMaxAlpha: Float
) : ShimmerSpec {
    /**
     * Example with progressForMaxAlpha 0.5: progress 0.25 gives alpha 0.5, 0.5 gives 1, and 0.75
     * gives 0.5 again.
     */
    override fun alphaForProgress(progress: Float): Float {
        return if (progress <= progressForMaxAlpha) {
            // This procedure implies that the gradient is transitioning
            // towards becoming as solid as possible.

            val scaledProgress = progress / progressForMaxAlpha
            lerp(
                start = 0f,
                stop = 1f,
                fraction = scaledProgress
            )
        } else {
            // When the progress has exceeded the progressForMaxAlpha, the gradient
            // will "fade out" until the end of the progress.

            val scaledProgress = (progress - progressForMaxAlpha) / (1.0f - progressForMaxAlpha)
            lerp(
                start = 1.0f,
                stop = 0f,
                fraction = scaledProgress
            )
        }
    }

    /**
     * The gradient grows from the top-left corner. For a 100x200 size at progress 0.5, the radius
     * is 200.
     */
    override fun createBrush(progress: Float, size: Size): Brush {
        return Brush.radialGradient(
            colors = listOf(
                highlightColor.copy(alpha = 0.0f),
                highlightColor,
                highlightColor.copy(alpha = 0.0f)
            ),

            // change the origin of the beam to top left
            // this can be exposed to the API of the function instead.
            center = Offset.Zero,

            // change the radius of the beam according to progress
            radius = (max(size.width, size.height) * progress * 2).coerceAtLeast(0.01f)
        )
    }
}
