/*
 * Helpers that turn Compose image inputs into Coil request and sizing values. Any data becomes an
 * ImageRequest, and a ContentScale maps to Coil's Scale. Float sizes are clamped to layout
 * constraints or rounded to whole pixels, and three optional painter-state callbacks merge into
 * one listener.
 */
package app.image

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import kotlin.math.roundToInt

/**
 * Both the minimum and maximum of width and height are 0.
 */
internal val zeroConstraints = Constraints.fixed(0,0)

@Composable
@ReadOnlyComposable
internal fun Any?.requestOf(): ImageRequest {
    // An existing ImageRequest passes through unchanged. Any other value, including null, becomes
    // the data of a new request built with the composition's current Context.
    if (this is ImageRequest) return this
    return ImageRequest.Builder(LocalContext.current).data(this).build()
}

@Stable
internal fun ContentScale.toSizeMode(): Scale {
    // Only Fit and Inside map to FIT, and every other scale, such as Crop, maps to FILL.
    return if (this == ContentScale.Fit || this == ContentScale.Inside) Scale.FIT else Scale.FILL
}

internal fun Constraints.constrainHeight(height: Float): Float {
    // Constraints keep min at or below max, which coerceIn needs. For example, 500f with maxHeight
    // 300 gives 300f.
    return height.coerceIn(
        minHeight.toFloat(),
        maxHeight.toFloat())
}

internal fun Constraints.constrainWidth(width: Float): Float {
    return width.coerceIn(
        minWidth.toFloat(),
        maxWidth.toFloat())
}

@Stable
internal fun combineListeners(
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)?,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
    onError: ((AsyncImagePainter.State.Error) -> Unit)?
): ((AsyncImagePainter.State) -> Unit)? {
    // With no callbacks at all, it returns null instead of a no-op lambda.
    if (onLoading == null && onSuccess == null && onError == null) return null
    // A state whose callback is null is dropped, and Empty is always ignored.
    return { state ->
        when (state) {
            is AsyncImagePainter.State.Loading -> onLoading?.invoke(state)
            is AsyncImagePainter.State.Success -> onSuccess?.invoke(state)
            is AsyncImagePainter.State.Error -> onError?.invoke(state)
            is AsyncImagePainter.State.Empty -> {}
        }
    }
}

internal fun Size.toIntSize(): IntSize {
    // Each side rounds to the nearest integer, ties upward, so 10.5 x 3.4 becomes 11 x 3.
    return IntSize(width.roundToInt(), height.roundToInt())
}
