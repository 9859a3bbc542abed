package image.transform

import android.graphics.Bitmap
import coil.size.Size

/** Performs an arbitrary transformation to a [Bitmap]. */
interface ImageTransformation {

    /** Return a [String] key that uniquely identifies this transformation. */
    val cacheKey: String

    /** Apply the transformation to the [input] bitmap and return the result. */
    suspend fun transform(input: Bitmap, size: Size): Bitmap
}
