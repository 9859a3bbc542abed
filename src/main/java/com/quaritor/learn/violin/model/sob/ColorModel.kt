/*
 * Holds one identified color with separate hex strings for light and dark themes.
 */
package com.quaritor.learn.violin.model.sob

data class ColorModel(
    val identification: IdentificationModel,
    val lightModeHexColor: String,
    val darkModeHexColor: String
)
