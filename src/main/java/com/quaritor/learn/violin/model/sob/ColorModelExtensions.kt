/*
 * Maps the protobuf Color message to ColorModel, copying both hex strings and converting
 * identification via toIdentification.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.ColorOuterClass.Color

fun Color.toColor(): ColorModel =
    ColorModel(
        identification = identification.toIdentification(),
        lightModeHexColor = lightModeHexColor,
        darkModeHexColor = darkModeHexColor
    )
