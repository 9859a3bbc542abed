package com.quaritor.learn.violin.model.songs

import com.quaritor.learn.violin.model.sob.IdentificationModel
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.LocalizedStringModel

/**
 * Represents a song in the learning system
 */
data class SongModel(
    val identification: IdentificationModel,
    val lessonComponent: LessonComponentModel?,
    val lessonComponentUrl: String,
    val title: LocalizedStringModel,
    val composer: LocalizedStringModel,
    val history: LocalizedStringModel,
    val era: LocalizedStringModel,
    val keys: List<LocalizedStringModel>,
    val timeSignatures: List<LocalizedStringModel>,
    val difficulty: Int,
    val skillsNeeded: List<LocalizedStringModel>,
    val genres: List<LocalizedStringModel>,
    val keywords: List<LocalizedStringModel>
) {
    /**
     * Check if this song has an embedded lesson component
     */
    fun hasLessonComponent(): Boolean = lessonComponent != null
}
