package app.image

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.LayoutScopeMarker
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImagePainter

/** Receiver scope for image content, exposing the image painter and its drawing parameters. */
@Immutable
@LayoutScopeMarker
interface ImageScope : BoxScope {
    /**
     * Extends BoxScope so content can use align and matchParentSize along with the caller's
     * drawing parameters.
     */
    val contentScale: ContentScale
    val painterSource: AsyncImagePainter
    val alignment: Alignment
    val alpha: Float
    val colorFilter: ColorFilter?
    val contentDescription: String?
}
