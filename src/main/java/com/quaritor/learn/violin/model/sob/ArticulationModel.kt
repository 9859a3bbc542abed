/*
 * Wraps a list of articulation options as an immutable value.
 */
package com.quaritor.learn.violin.model.sob

data class ArticulationModel(
    val options: List<ArticulationOption>
)
