/*
 * Holds one exercise's settings, its per-note lists, and its MusicXML and backing track, each
 * given both as a URL and as raw bytes.
 */
package com.quaritor.learn.violin.model.sob

data class ExerciseModel(
    val title: LocalizedStringModel,
    val defaultVisual: ExerciseDefaultVisual,
    val tempo: Double,
    val timeSignature: String,
    val frequencies: List<Int>,
    val articulations: List<ArticulationModel>,
    val rhythms: List<Float>,
    val backgrounds: List<Int>,
    val musicxmlUrl: String,
    val musicxmlBytes: ByteArray,
    val backingTrackUrl: String,
    val backingTrackBytes: ByteArray
)
