/*
 * Extension helpers for course, level and lesson models: point values per lesson category, lesson
 * and medal counts, and fixed placeholder lessons plus a tuner component. The placeholder lessons
 * are recognized only by their identification id, so isDefaultLesson and isPlayLesson compare
 * against the id of a newly built placeholder.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.content.TuneSettings
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory
import com.quaritor.learn.violin.model.proto.api.content.getPointValue
import com.quaritor.learn.violin.model.sob.levels.CategorizedLessonCategory
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.sob.levels.LevelModel
import java.util.UUID

fun CourseModel.learnPointsValue() = getPointValue(LessonCategory.LEARN)

fun CourseModel.exercisePointsValue() = getPointValue(LessonCategory.EXERCISE)

fun CourseModel.playPointsValue() = getPointValue(LessonCategory.PLAY)

/**
 * Fixed at 300 for every course, unlike the other three values, which are looked up by
 * LessonCategory through getPointValue.
 */
fun CourseModel.performPointsValue() = 300

/**
 * Example: three LEARN, one DAILY_EXERCISE, two PRACTICE and one PERFORM lesson give 3 + 1 + 1 =
 * 5; an empty course gives 0.
 */
fun CourseModel.numOfLessons(): Int {
    val learnCount = lessons.count {
        it.category == CategorizedLessonCategory.LEARN || it.category == CategorizedLessonCategory.DAILY_EXERCISE
    }
    val performCount = lessons.count { it.category == CategorizedLessonCategory.PERFORM }
    val practiceCount = lessons.count { it.category == CategorizedLessonCategory.PRACTICE }
    // Practice and perform lessons together count as one, as in the course's completed count
    return learnCount + if (performCount > 0 || practiceCount > 0) 1 else 0
}

// Counts the courses that contain a practice or perform lesson
fun LevelModel.getAvailableMedalsCount(): Int = courses.count { course ->
    course.lessons.any {
        it.category == CategorizedLessonCategory.PRACTICE || it.category == CategorizedLessonCategory.PERFORM
    }
}

/**
 * Placeholder with an empty title and no assignments; isDefaultLesson matches any lesson whose id
 * equals this one's id.
 */
fun defaultLesson() = LessonModel(
    identification = IdentificationModel(
        id = "default", seriesId = "default", name = "",
        equivalentIds = emptyList(), keywords = emptyList(),
        createdAt = 0, seriesCreatedAt = 0, url = "default"
    ),
    title = LocalizedStringModel(emptyMap()),
    assignments = emptyList()
)

fun playLesson() = LessonModel(
    identification = IdentificationModel(
        id = "play", seriesId = "play", name = "",
        equivalentIds = emptyList(), keywords = emptyList(),
        createdAt = 0, seriesCreatedAt = 0, url = "play"
    ),
    title = LocalizedStringModel(emptyMap()),
    assignments = emptyList()
)

/**
 * Builds a new placeholder on each call just to read its id, so changing the id in defaultLesson
 * also changes this check.
 */
fun LessonModel.isDefaultLesson(): Boolean = identification.id == defaultLesson().identification.id

fun LessonModel.isPlayLesson(): Boolean = identification.id == playLesson().identification.id

fun LessonModel.hasSkillComponent(): Boolean = assignments.any { it.component.hasExercise() }

/**
 * Each call draws a random UUID as the id, so ids differ between calls and only the series id
 * stays fixed; exercise and videoSequence are null and only the tuner is set.
 */
fun menuTunerComponent() = LessonComponentModel(
    identification = IdentificationModel(
        id = UUID.randomUUID().toString(), seriesId = TuneSettings.MENU_TUNER_SERIES_ID,
        name = "Menu Tuner", url = "", equivalentIds = listOf(), keywords = listOf(), createdAt = 0, seriesCreatedAt = 0
    ),
    exercise = null, videoSequence = null, tuner = TunerModel(
        title = LocalizedStringModel(
            mapOf("en" to "Menu Tuner")
        ), tunedStrings = listOf()
    )
)
