/*
 * Turns blank paths into null, because Picasso throws on blank strings but accepts null.
 */
package com.quaritor.learn.violin.view.core

import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator

fun Picasso.safeLoad(path: String?): RequestCreator {
    val safePath = if (path.isNullOrBlank()) null else path
    return this.load(safePath)
}
