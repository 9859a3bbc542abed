/*
 * Converts a protobuf Presentation into a PresentationModel, mapping levels only when the message
 * reports that field as set and storing null otherwise.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.PresentationOuterClass
import com.quaritor.learn.violin.model.sob.levels.toLevels

fun PresentationOuterClass.Presentation.toPresentation() = PresentationModel(
    identification = identification.toIdentification(),
    levels = if (hasLevels()) levels.toLevels() else null,
)
