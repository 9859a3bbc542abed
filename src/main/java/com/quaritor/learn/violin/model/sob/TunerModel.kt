/*
 * Pairs a localized title with the ordered list of violin strings a tuner offers.
 */
package com.quaritor.learn.violin.model.sob

data class TunerModel(
    val title: LocalizedStringModel,
    val tunedStrings: List<TunerViolinString>,
)
