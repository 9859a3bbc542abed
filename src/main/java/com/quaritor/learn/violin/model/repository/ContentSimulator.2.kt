package com.quaritor.learn.violin.model.repository

import com.quaritor.learn.violin.model.proto.sob.AssignmentOuterClass.Assignment
import com.quaritor.learn.violin.model.proto.sob.IdentificationOuterClass.Identification
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent
import com.quaritor.learn.violin.model.proto.sob.LessonOuterClass.Lesson
import com.quaritor.learn.violin.model.proto.sob.LocalizedStringOuterClass.LocalizedString
import java.util.UUID

/**
 * Only the "en" entry is rewritten; every other locale keeps its text unchanged.
 */
internal fun addFakePrefix(localizedString: LocalizedString): LocalizedString {
    return localizedString.toBuilder().apply {
        putStrings("en", "Fake ${stringsMap["en"]}")
    }.build()
}

private fun randomize(lesson: Lesson): Lesson {
    return lesson.toBuilder().apply {
        identification = randomize(identification)
        title = addFakePrefix(title)
        // The new list is built before clearing, because clearing first would leave nothing to
        // map; the order of assignments is kept.
        assignmentsList.map {
            randomizeIDs(it)
        }.let {
            clearAssignments()
            addAllAssignments(it)
        }
    }.build()
}

private fun randomizeIDs(assignment: Assignment): Assignment {
    return assignment.toBuilder().apply {
        component = randomizeIDs(component)
    }.build()
}

private fun randomizeIDs(component: LessonComponent): LessonComponent {
    return component.toBuilder().apply {
        this.identification = randomize(identification)
    }.build()
}

/**
 * Each call draws two separate UUIDs, so id and seriesId differ from each other and from every
 * earlier call.
 */
private fun randomize(identification: Identification): Identification {
    return identification.toBuilder().apply {
        this.id = UUID.randomUUID().toString()
        this.seriesId = UUID.randomUUID().toString()
        this.name = "Fake $name"
    }.build()
}

internal fun randomScore(): Int {
    // Both ends are inclusive, giving 94 possible values from 0 to 93.
    return (0..93).random()
}
