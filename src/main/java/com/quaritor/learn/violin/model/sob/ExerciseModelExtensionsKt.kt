/*
 * Converts the protobuf Exercise message into ExerciseModel field by field, with nested
 * articulations and enums converted by their own helpers.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.ExerciseOuterClass.Exercise

/**
 * valueOf(name) throws IllegalArgumentException for any proto constant that has no constant of the
 * same name here.
 */
fun Exercise.DefaultVisual.toExerciseDefaultVisual(): ExerciseDefaultVisual = ExerciseDefaultVisual.valueOf(name)

fun Exercise.Articulation.Option.toArticulationOption(): ArticulationOption = ArticulationOption.valueOf(name)

fun Exercise.Articulation.toArticulation(): ArticulationModel = ArticulationModel(
    options = optionsList.map(Exercise.Articulation.Option::toArticulationOption)
)

fun Exercise.toExercise(): ExerciseModel = ExerciseModel(
    title = title.toLocalizedString(),
    defaultVisual = defaultVisual.toExerciseDefaultVisual(),
    tempo = tempo,
    timeSignature = timeSignature,
    frequencies = frequenciesList,
    articulations = articulationsList.map(Exercise.Articulation::toArticulation),
    rhythms = rhythmsList,
    backgrounds = backgroundsList,
    musicxmlUrl = musicxmlUrl,
    musicxmlBytes = musicxmlBytes.toByteArray(),
    backingTrackUrl = backingTrackUrl,
    backingTrackBytes = backingTrackBytes.toByteArray()
)
