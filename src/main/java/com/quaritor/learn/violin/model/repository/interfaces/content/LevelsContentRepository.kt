package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.LevelProgressImages
import com.quaritor.learn.violin.model.content.SimpleLevelContent
import p8.i_2

/**
 * Covers all levels at once, whereas LevelContentRepository serves the current level.
 */
interface LevelsContentRepository {
    // Returns a Stream of the content of all Levels
    fun getAllLevelContent(): i_2<List<SimpleLevelContent>>

    // Returns a Stream of the progress images for each Level
    fun getAllLevelImages(): i_2<List<LevelProgressImages>>
}
