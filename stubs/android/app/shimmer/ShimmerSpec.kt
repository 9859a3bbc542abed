// Stand-in: the shimmer highlight interface of a Compose placeholder library that no registry here
// serves; only the members ShimmerEffect overrides.
package app.shimmer

import androidx.compose.animation.core.InfiniteRepeatableSpec
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush

/** A shimmer's look over one animation cycle: its animation, and its brush and alpha at a progress. */
interface ShimmerSpec {
    val animationSpec: InfiniteRepeatableSpec<Float>

    fun alphaForProgress(progress: Float): Float

    fun createBrush(progress: Float, size: Size): Brush
}
