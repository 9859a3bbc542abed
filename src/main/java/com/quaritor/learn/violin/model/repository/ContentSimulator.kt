/*
 * Simulates changes to course content and learner progress by rewriting the cached content message
 * and the stored attempts. Each content edit reads a snapshot from the cache parser, rebuilds the
 * immutable protobuf messages through builders, writes the result back with updateMessage and then
 * passes it to the downloader to re-extract and emit levels. The three public overrides take
 * 1-based indexes and subtract one before use. The add and remove entry points hand their work to
 * the computation scheduler, while completeCourse runs on the caller's thread, persists synthetic
 * attempts and then runs the state refresher. The top-level helpers copy lessons and
 * identifications with fresh UUIDs and a "Fake" prefix so copies can be told apart from their
 * sources.
 */
package com.quaritor.learn.violin.model.repository

import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser
import com.quaritor.learn.violin.model.proto.api.state.State.GuidanceAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.PlayboardAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.SheetMusicAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.TunerAttempt
import com.quaritor.learn.violin.model.proto.internal.toSyncedAttempt
import com.quaritor.learn.violin.model.proto.sob.ExerciseOuterClass.Exercise
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass
import com.quaritor.learn.violin.model.proto.sob.levels.CourseOuterClass.Course
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader
import com.quaritor.learn.violin.model.sob.toLessonComponent
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistence
import com.quaritor.learn.violin.model.state.getBaseAttemptForType
import logging.AppLogger
import schedulers.SchedulerProvider
import com.google.gson.Gson
import util.nowIso
import com.quaritor.learn.violin.model.proto.sob.AssignmentOuterClass.Assignment
import com.quaritor.learn.violin.model.proto.sob.IdentificationOuterClass.Identification
import com.quaritor.learn.violin.model.proto.sob.LessonComponentOuterClass.LessonComponent
import com.quaritor.learn.violin.model.proto.sob.LessonOuterClass.Lesson
import com.quaritor.learn.violin.model.proto.sob.LocalizedStringOuterClass.LocalizedString
import java.util.UUID
import javax.inject.Inject
import javax.inject.Named

/**
 * Holds no content of its own: each method works on whatever snapshot the parser returns at call
 * time and replaces the whole content message, so the full level list is rebuilt even when only
 * one course changes.
 */
class ContentSimulator @Inject constructor(
    val contentDownloader: ContentDownloader,
    @Named("sobContentCacheParser") private val sobContentCacheParser: SoBContentMessageParser,
    val schedulerProvider: SchedulerProvider,
    private val syncAttemptArrayPersistence: SyncAttemptArrayPersistence,
    private val stateRefresherCommand: StateRefresherCommand,
) : DevContentManager {
    /**
     * Takes a 0-based level index and appends a renamed copy of one existing course to the end of
     * that level. For example, with courses [A without a PERFORM lesson, B with one], a copy of B
     * is added, giving [A, B, B'].
     */
    private fun addCourseInLevel(levelIndex: Int) {
        val content = sobContentCacheParser.getMessageSnapshot()

        val levels = content.levels.levelsList
        val level = levels.getOrNull(levelIndex)
        if (level == null) {
            AppLogger.log("Level Not Found")
            return
        }
        val course = level.coursesList.firstOrNull { course ->
            course.lessonsList.any {
                it.category == Course.CategorizedLesson.LessonCategory.PERFORM
            }
        } ?: level.coursesList.firstOrNull() // Just pick the first course if none had "Perform"

        // The copy is null only when the level has no courses at all, since the fallback picks the
        // first course otherwise.
        val newCourse = course?.let {
            it.toBuilder()
                .apply {
                    // The course and every lesson inside it get new IDs, so the copy shares no
                    // identification with the course it came from.
                    this.identification = randomize(it.identification)
                    this.title = addFakePrefix(this.title)
                    val lessons = this.lessonsList.map { categorizedLesson ->
                        categorizedLesson.toBuilder().apply {
                            this.lesson = randomize(categorizedLesson.lesson)
                        }.build()
                    }
                    // The lesson list is cleared before the randomized lessons are added, so it is
                    // replaced rather than doubled.
                    clearLessons()
                    addAllLessons(lessons)
                }.build()
        }
        if (newCourse == null) {
            AppLogger.log("Course Not Found")
            return
        }
        val newLevel = level.toBuilder().addCourses(newCourse).build()
        val newContent = content.toBuilder().apply {
            val levels = this.levels.toBuilder().apply {
                // Removing and re-adding at the same index replaces the level in place and keeps
                // the order of the other levels; the other edit methods use the same pattern.
                removeLevels(levelIndex)
                addLevels(levelIndex, newLevel)
            }.build()
            this.levels = levels
        }.build()
        // The cache is written first, and the same new message is then handed to the downloader
        // for emission.
        sobContentCacheParser.updateMessage(newContent)
        contentDownloader.extractAndEmitLevelsFromContent(newContent)
    }

    /**
     * Takes 0-based indexes, appends a randomized copy of the course's first lesson and raises
     * pointsToComplete by 1000. If the course has no lessons, nothing is added, but the unchanged
     * course is still written back and emitted.
     */
    private fun addLessonToCourseInLevel(levelIndex: Int, courseIndex: Int) {
        val content = sobContentCacheParser.getMessageSnapshot()
        val levels = content.levels.levelsList
        val level = levels.getOrNull(levelIndex)

        if (level == null) {
            AppLogger.log("Level Not Found")
            return
        }

        val course = level.coursesList.getOrNull(courseIndex)
        if (course == null) {
            AppLogger.log("Course Not Found")
            return
        }

        // newCourse stays a Builder here; the addCourses(index, builder) overload used below
        // accepts it without an explicit build call.
        val newCourse = course.let {
            it.toBuilder().apply {
                val newLesson = this.lessonsList.getOrNull(0)?.let { categorizedLesson ->
                    categorizedLesson.toBuilder().apply {
                        this.lesson = randomize(categorizedLesson.lesson)
                    }.build()
                }
                if (newLesson != null) {
                    addLessons(newLesson)
                    this.pointsToComplete = this.pointsToComplete + 1000
                }
            }
        }

        val newLevel = level.toBuilder().apply {
            removeCourses(courseIndex)
            addCourses(courseIndex, newCourse)
        }.build()

        // Serializes the course builder with Gson just for the log output.
        AppLogger.log("course with new lesson ${Gson().toJson(newCourse)}")

        val newContent = content.toBuilder().apply {
            val levels = this.levels.toBuilder().apply {
                removeLevels(levelIndex)
                addLevels(levelIndex, newLevel)
            }.build()
            this.levels = levels
        }.build()
        sobContentCacheParser.updateMessage(newContent)
        contentDownloader.extractAndEmitLevelsFromContent(newContent)
    }

    /**
     * Takes a 0-based level index and drops the last course of that level.
     */
    private fun removeCourseInLevel(levelIndex: Int) {
        val content = sobContentCacheParser.getMessageSnapshot()
        val levels = content.levels.levelsList
        val level = levels.getOrNull(levelIndex)
        if (level == null) {
            AppLogger.log("Level Not Found")
            return
        }
        AppLogger.log("course count pre deletion ${level.coursesCount}")
        // Without this guard, lastIndex would be -1 for an empty level and removeCourses would be
        // given an invalid index.
        if (level.coursesCount == 0) {
            AppLogger.log("Course Not Found")
            return
        }
        val newLevel = level.toBuilder().apply {
            removeCourses(level.coursesList.lastIndex)
        }.build()

        AppLogger.log("course count post deletion ${newLevel.coursesCount}")

        val newContent = content.toBuilder().apply {
            val levels = this.levels.toBuilder().apply {
                removeLevels(levelIndex)
                addLevels(levelIndex, newLevel)
            }.build()
            this.levels = levels
        }.build()

        sobContentCacheParser.updateMessage(newContent)
        contentDownloader.extractAndEmitLevelsFromContent(newContent)
    }

    /**
     * Takes 0-based indexes. If the course has a PERFORM lesson, it removes the first PERFORM
     * lesson and then the first PRACTICE lesson; otherwise it removes the first lesson. For
     * example, [PRACTICE, PERFORM, PRACTICE] loses index 1 and becomes [PRACTICE, PRACTICE], then
     * loses index 0 and becomes [PRACTICE].
     */
    private fun removeLessonFromCourseInLevel(levelIndex: Int, courseIndex: Int) {
        val content = sobContentCacheParser.getMessageSnapshot()
        val levels = content.levels.levelsList
        val level = levels.getOrNull(levelIndex)

        if (level == null) {
            AppLogger.log("Level Not Found")
            return
        }

        val course = level.coursesList.getOrNull(courseIndex)
        if (course == null) {
            AppLogger.log("Course Not Found")
            return
        }
        val newCourse = course.toBuilder().apply {
            if (this.lessonsList.any { it.category == Course.CategorizedLesson.LessonCategory.PERFORM }) {
                val removeIndex = this.lessonsList.indexOfFirst { it.category == Course.CategorizedLesson.LessonCategory.PERFORM }
                if (removeIndex != -1) {
                    removeLessons(removeIndex)
                }
                // The PRACTICE index is looked up after the first removal, so it refers to the
                // shortened list.
                val removeIndex2 = this.lessonsList.indexOfFirst { it.category == Course.CategorizedLesson.LessonCategory.PRACTICE }
                if (removeIndex2 != -1) {
                    removeLessons(removeIndex2)
                }
            } else if (this.lessonsList.isNotEmpty()) {
                removeLessons(0)
            }
        }

        val newLevel = level.toBuilder().apply {
            removeCourses(courseIndex)
            addCourses(courseIndex, newCourse)
        }.build()

        val newContent = content.toBuilder().apply {
            val levels = this.levels.toBuilder().apply {
                removeLevels(levelIndex)
                addLevels(levelIndex, newLevel)
            }.build()
            this.levels = levels
        }.build()
        sobContentCacheParser.updateMessage(newContent)
        contentDownloader.extractAndEmitLevelsFromContent(newContent)
    }

    /**
     * Takes 1-based indexes and writes one finished attempt for every assignment component in the
     * course. A missing level or course makes it return silently without touching persistence or
     * refreshing state.
     */
    override fun completeCourse(levelIndex: Int, courseIndex: Int) {
        val content = sobContentCacheParser.getMessageSnapshot()
        val levels = content.levels.levelsList
        val level = levels.getOrNull(levelIndex - 1)

        level?.let {
            val course = it.coursesList.getOrNull(courseIndex - 1)
            course?.let { theCourse ->
                val potentialComponents = mutableListOf<LessonComponentOuterClass.LessonComponent>()
                // Collects the components in lesson order, then assignment order, so a component
                // reused by two assignments yields two attempts.
                theCourse.lessonsList.map { lesson ->
                    val assignmentComponents = lesson.lesson.assignmentsList.map { assignment ->
                        assignment.component
                    }
                    potentialComponents.addAll(assignmentComponents)
                }
                // Each attempt starts from the base attempt for the component's type, and the
                // branch below sets only the type-specific part.
                val newStateNodes = potentialComponents.map { component ->
                    val baseState =
                        component.toLessonComponent().getBaseAttemptForType().toBuilder()
                    when (component.contentCase) {
                        LessonComponentOuterClass.LessonComponent.ContentCase.EXERCISE -> {
                            // The three scores are drawn independently from 0 to 93, while stars
                            // are fixed at 4 whatever the scores are.
                            val pitchScore = randomScore()
                            val totalScore = randomScore()
                            val rhythmScore = randomScore()
                            // Exercises whose default visual is SHEET_MUSIC get a sheet-music
                            // attempt; every other exercise gets a playboard attempt with the same
                            // numbers.
                            if (Exercise.DefaultVisual.SHEET_MUSIC == component.exercise?.defaultVisual) {
                                baseState.sheetMusicAttempt =
                                    SheetMusicAttempt.newBuilder().setPitchScore(pitchScore)
                                        .setRhythmScore(rhythmScore)
                                        .setStars(4)
                                        .setTotalScore(totalScore)
                                        .build()
                            } else {
                                baseState.setPlayboardAttempt(
                                    PlayboardAttempt.newBuilder().setPitchScore(pitchScore)
                                        .setRhythmScore(rhythmScore)
                                        .setStars(4)
                                        .setTotalScore(totalScore)
                                        .build()
                                )
                            }
                        }
                        // Setting the default instance carries no data but still marks which kind
                        // of attempt this is.
                        LessonComponentOuterClass.LessonComponent.ContentCase.VIDEO_SEQUENCE -> {
                            baseState.guidanceAttempt = GuidanceAttempt.getDefaultInstance()
                        }
                        LessonComponentOuterClass.LessonComponent.ContentCase.TUNER -> {
                            baseState.tunerAttempt = TunerAttempt.getDefaultInstance()
                        }
                        else -> {
                            //do nothing
                        } // leave the base state and return it
                    }
                    // Each attempt is stamped with the current ISO time when it is built.
                    baseState.timestamp = nowIso()
                    baseState.build()
                }.map {
                    it.toSyncedAttempt()
                }
                // All attempts are stored in one call, and the refresher runs only after they have
                // been written.
                syncAttemptArrayPersistence.addOrReplaceAttempts(newStateNodes)
                stateRefresherCommand.execute()
            }
        }
    }

    /**
     * Returns at once; the edit runs later on the computation scheduler. A 1-based levelIndex of 1
     * becomes index 0.
     */
    override fun addOrRemoveCourseInLevel(levelIndex: Int, add: Boolean) {
        schedulerProvider.computation().apply {
            this.scheduleDirect {
                if (add) {
                    addCourseInLevel(levelIndex - 1)
                } else {
                    removeCourseInLevel(levelIndex - 1)
                }
            }
        }
    }

    /**
     * Works like the course variant, converting both 1-based indexes, so (2, 3) becomes level 1,
     * course 2.
     */
    override fun addOrRemoveLessonInCourseInLevel(levelIndex: Int, courseIndex: Int, add: Boolean) {
        schedulerProvider.computation().apply {
            this.scheduleDirect {
                if (add) {
                    addLessonToCourseInLevel(levelIndex - 1, courseIndex - 1)
                } else {
                    removeLessonFromCourseInLevel(levelIndex - 1, courseIndex - 1)
                }
            }
        }
    }
}

/**
 * Replaces only the "en" entry and leaves other locales untouched. If there is no "en" entry, the
 * map lookup yields null and the result reads "Fake null".
 */
internal fun addFakePrefix(localizedString: LocalizedString): LocalizedString {
    return localizedString.toBuilder().apply {
        putStrings("en", "Fake ${stringsMap["en"]}")
    }.build()
}

/**
 * Gives the lesson a new identification and a prefixed title, and gives each assignment's
 * component a new identification. The mapped list replaces the old assignments after
 * clearAssignments, so they are not duplicated.
 */
private fun randomize(lesson: Lesson): Lesson {
    return lesson.toBuilder().apply {
        identification = randomize(identification)
        title = addFakePrefix(title)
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
 * id and seriesId get separate random UUIDs, so they differ from each other and from the source,
 * while the name keeps its old value behind the "Fake" prefix.
 */
private fun randomize(identification: Identification): Identification {
    return identification.toBuilder().apply {
        this.id = UUID.randomUUID().toString()
        this.seriesId = UUID.randomUUID().toString()
        this.name = "Fake $name"
    }.build()
}

/**
 * The range is inclusive, so it returns any whole number from 0 to 93.
 */
internal fun randomScore(): Int {
    return (0..93).random()
}
