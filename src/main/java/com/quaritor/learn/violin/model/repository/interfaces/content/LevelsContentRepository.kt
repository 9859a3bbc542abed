package com.quaritor.learn.violin.model.repository.interfaces.content

import com.quaritor.learn.violin.model.content.LevelProgressImages
import com.quaritor.learn.violin.model.content.SimpleLevelContent
import io.reactivex.Observable

/**
 * Covers all levels at once, whereas LevelContentRepository serves the current level.
 */
interface LevelsContentRepository {
    // Returns a Stream of the content of all Levels
    fun getAllLevelContent(): Observable<List<SimpleLevelContent>>

    // Returns a Stream of the progress images for each Level
    fun getAllLevelImages(): Observable<List<LevelProgressImages>>
}
