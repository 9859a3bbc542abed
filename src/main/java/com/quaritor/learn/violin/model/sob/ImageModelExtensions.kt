/*
 * Converts a protobuf Image to ImageModel; its nested identification goes through
 * toIdentification, so its ids come out lowercased.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.ImageOuterClass

fun ImageOuterClass.Image.toImage() = ImageModel(
    this.identification.toIdentification(),
    this.width,
    this.height,
    this.lightModeImageUrl,
    this.darkModeImageUrl
)
