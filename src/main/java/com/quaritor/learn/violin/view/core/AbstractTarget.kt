/*
 * Gives the three Picasso load callbacks empty defaults, so subclasses override only those they
 * need.
 */
package com.quaritor.learn.violin.view.core

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.squareup.picasso.Picasso

abstract class AbstractTarget {
    open fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {}

    open fun onPrepareLoad(placeHolderDrawable: Drawable?) {}

    open fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {}
}
