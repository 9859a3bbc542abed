/*
 * Converts a protobuf Song message into a SongModel. Scalar fields are copied directly, while
 * nested messages and repeated fields go through the shared toIdentification, toLessonComponent
 * and toLocalizedString converters.
 */
package com.quaritor.learn.violin.model.songs

import com.quaritor.learn.violin.model.proto.sob.songs.SongOuterClass
import com.quaritor.learn.violin.model.sob.toIdentification
import com.quaritor.learn.violin.model.sob.toLessonComponent
import com.quaritor.learn.violin.model.sob.toLocalizedString

// Extension functions for converting from protobuf

fun SongOuterClass.Song.toSong(): SongModel {
    // The lesson component is converted only when hasLessonComponent reports it set, so an unset
    // field becomes null. Each repeated list maps element by element and keeps its order, so an
    // empty list stays empty.
    return SongModel(
        identification = identification.toIdentification(),
        lessonComponent = if (hasLessonComponent()) lessonComponent.toLessonComponent() else null,
        lessonComponentUrl = lessonComponentUrl,
        title = title.toLocalizedString(),
        composer = composer.toLocalizedString(),
        history = history.toLocalizedString(),
        era = era.toLocalizedString(),
        keys = keysList.map { it.toLocalizedString() },
        timeSignatures = timeSignaturesList.map { it.toLocalizedString() },
        difficulty = difficulty,
        skillsNeeded = skillsNeededList.map { it.toLocalizedString() },
        genres = genresList.map { it.toLocalizedString() },
        keywords = keywordsList.map { it.toLocalizedString() }
    )
}
