/*
 * Holds a localized title and a list of localized strings, one for each video in the sequence.
 */
package com.quaritor.learn.violin.model.sob

data class VideoSequenceModel(
    val title: LocalizedStringModel,
    val videos: List<LocalizedStringModel>,
)
