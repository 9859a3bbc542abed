/*
 * Wraps the full list of levels as converted by toLevels.
 */
package com.quaritor.learn.violin.model.sob.levels

data class LevelsModel(
        val levels: List<LevelModel>,
)
