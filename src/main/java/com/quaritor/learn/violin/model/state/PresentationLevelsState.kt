/*
 * An immutable list of level states, empty by default.
 */
package com.quaritor.learn.violin.model.state

class PresentationLevelsState(
        val levelStates: List<LevelState> = emptyList(),
)
