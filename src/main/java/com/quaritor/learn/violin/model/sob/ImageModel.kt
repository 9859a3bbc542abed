/*
 * Immutable image record holding an identity, dimensions and separate light-mode and dark-mode
 * URLs.
 */
package com.quaritor.learn.violin.model.sob

data class ImageModel(
    val identification: IdentificationModel,
    val width: Int,
    val height: Int,
    val lightModeImageUrl: String,
    val darkModeImageUrl: String
)
