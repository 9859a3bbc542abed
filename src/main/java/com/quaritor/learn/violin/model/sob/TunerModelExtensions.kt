/*
 * Converts a protobuf Tuner into a TunerModel, localizing the title and mapping each string in
 * list order.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.TunerOuterClass

fun TunerOuterClass.Tuner.toTuner(): TunerModel {
    return TunerModel(
        title = title.toLocalizedString(),
        tunedStrings = tunedStringsList.map { it.toTunerViolinString() },
    )
}

fun TunerOuterClass.Tuner.ViolinString.toTunerViolinString(): TunerViolinString {
    // Matches by constant name, so valueOf throws IllegalArgumentException for any proto name with
    // no TunerViolinString constant of identical spelling.
    return TunerViolinString.valueOf(name)
}
