// Stand-in: Coil keeps its safeConfig internal; the transformations copied from it call this one.
package image.util

import android.graphics.Bitmap

/** The input's own config, or ARGB_8888 when it reports none. */
fun safeConfig(bitmap: Bitmap): Bitmap.Config = bitmap.config ?: Bitmap.Config.ARGB_8888
