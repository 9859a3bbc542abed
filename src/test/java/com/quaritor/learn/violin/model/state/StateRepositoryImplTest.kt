/*
 * Exercises the state repository over the fixture's content and backend. A test picks the first
 * level and course, replays lessons by saving one attempt per assignment, and reads the course
 * state back. Points, completed lessons and completion are checked against the saves. Uploads are
 * checked on the fixture's server, and the attempt store records which saves were synced. Further
 * tests migrate a legacy user-state file into unsynced attempts and score a course that lists its
 * performance lesson twice.
 */
package com.quaritor.learn.violin.model.state

import android.app.Application
import com.quaritor.learn.violin.model.ContentFixture
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState
import com.quaritor.learn.violin.model.proto.api.state.State.UserState
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.sob.numOfLessons
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.formatUnixTime

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StateRepositoryImplTest {

    private val fixture = ContentFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun attemptsSavedInLessonsScoreTheCourseAndUploadAtOnceElseStayUnsynced() {
        val state = fixture.State()
        val user = fixture.signIn()
        val course = selectFirstCourse(state.selection)

        complete(state, course, LEARN)
        complete(state, course, DAILY_EXERCISE)
        complete(state, course, PERFORM, score = 95)
        var courseState = state.repository.observeCurrentCourseState().blockingFirst()
        // 100 for the learn lesson, 150 for the daily exercise, 300 for the performance.
        assertEquals(550.0, courseState.currentPoints, 0.0)
        assertTrue(courseState.medalEarned)
        // The performance counts only once its practice lesson is done too.
        assertEquals(2, courseState.lessonsCompleted)
        assertFalse(courseState.isCompleted)

        complete(state, course, PRACTICE, score = 60)
        complete(state, course, LEARN)
        courseState = state.repository.observeCurrentCourseState().blockingFirst()
        // The practice lesson adds 300 and the learn lesson's review half its 100.
        assertEquals(900.0, courseState.currentPoints, 0.0)
        assertEquals(3, courseState.lessonsCompleted)
        assertTrue(courseState.isCompleted)

        val uploaded = fixture.backend.server.attempts.receivedAfter(user.id, null)
        // Seven uploads come from five lesson runs, so some lessons save more than one attempt.
        // Uploads follow save order, so index 3 is the performance lesson's attempt after the
        // learn and daily-exercise ones.
        assertEquals(7, uploaded.size)
        assertEquals(course.lessons[PERFORM].lesson.identification.seriesId, uploaded[3].lessonSeriesId)
        assertEquals("f0000001-0000-4000-8000-000000000001", uploaded[3].presentationId)
        assertTrue(fixture.attemptPersistence.getSyncAttemptArray().syncAttemptsList.all { it.isAttemptSynced })

        // Revoking the tokens makes the next upload fail, so the following save stays local and
        // unsynced.
        fixture.backend.server.accounts.revokeTokens(user)
        complete(state, course, DAILY_EXERCISE)
        val stored = fixture.attemptPersistence.getSyncAttemptArray().syncAttemptsList
        assertEquals(1, stored.count { !it.isAttemptSynced })
        // Eight stored attempts are the seven uploaded plus the one daily-exercise save that
        // failed to upload.
        assertEquals(8, stored.size)
        // The unsynced attempt still scores: 900 plus the daily exercise's 150 gives 1050. A
        // repeated daily exercise is therefore not halved like the learn review.
        assertEquals(1050.0, state.repository.observeCurrentCourseState().blockingFirst().currentPoints, 0.0)
    }

    @Test
    fun aLegacyUserStateFileBecomesUnsyncedAttempts() {
        val componentId = "5e510003-0000-4000-8000-000000000003"
        // The timestamp is Unix milliseconds as a string. The migration must turn it into what
        // formatUnixTime gives for that value.
        val legacyAttempt = Attempt.newBuilder().setId(componentId).setExactId("e0000003-0000-4000-8000-000000000003").setTimestamp("1700000000000").build()
        val legacyFile = File(fixture.context.filesDir, "typOwaRyNmWOw")
        legacyFile.writeBytes(
            UserState.newBuilder().putComponentStates(componentId, ComponentState.newBuilder().addAttempts(legacyAttempt).build()).build().toByteArray()
        )

        // Building the state is what migrates the file. Afterwards there is one unsynced attempt,
        // the state manager counts it, and the file is gone.
        val state = fixture.State()

        val stored = fixture.attemptPersistence.getSyncAttemptArray().syncAttemptsList.single()
        assertFalse(stored.isAttemptSynced)
        assertEquals(formatUnixTime(1700000000000), stored.timestamp)
        assertEquals(1, state.stateManager.getLessonComponentState(componentId)!!.attemptsCount)
        assertFalse(legacyFile.exists())
    }

    @Test
    fun aCourseWithTwoPerformLessonsCountsThemAsOneAndCompletes() {
        val state = fixture.State()
        val course = selectFirstCourse(state.selection)
        listOf(LEARN, DAILY_EXERCISE, PRACTICE, PERFORM).forEach { complete(state, course, it, score = 95) }

        // The five entries still count as 3 lessons, the same count the four-entry course reached
        // when completed in the first test.
        val twoPerformances = course.copy(lessons = course.lessons + course.lessons[PERFORM])
        assertEquals(3, twoPerformances.numOfLessons())
        // Completion is checked both on a freshly built state and after updating it from the state
        // manager, since the two paths must agree.
        val courseState = twoPerformances.getState(state.stateManager)
        assertTrue(courseState.isCompleted)
        courseState.updateWithLatestFromStateManager(state.stateManager)
        assertTrue(courseState.isCompleted)
    }

    private fun selectFirstCourse(selection: com.quaritor.learn.violin.model.repository.UserContentSelectionManager): CourseModel {
        // The first emission of levels is used. The level and course are selected by series id so
        // the repository reports this course as current.
        val level = selection.observeLevels().blockingFirst()[0]
        selection.setLevelSelection(SimpleLevel(id = level.identification.seriesId))
        selection.setCourseSelection(SimpleCourse(id = level.courses[0].identification.seriesId))
        return level.courses[0]
    }

    /** Starts the lesson and saves an attempt of each of its components, as the lesson screens do. */
    private fun complete(state: ContentFixture.State, course: CourseModel, lessonIndex: Int, score: Int = 0) {
        val lesson = course.lessons[lessonIndex].lesson
        state.selection.setStartLessonSelection(SimpleLesson(id = lesson.identification.seriesId))
        lesson.assignments.forEach { assignment ->
            val attempt = assignment.component.getBaseAttemptForType().toBuilder()
            // Only playboard and sheet-music attempts carry a total score. Other component types
            // are saved as their base attempt, whatever score is passed.
            if (attempt.hasPlayboardAttempt()) attempt.playboardAttemptBuilder.totalScore = score
            if (attempt.hasSheetMusicAttempt()) attempt.sheetMusicAttemptBuilder.totalScore = score
            state.repository.save(attempt.build())
        }
    }

    private companion object {
        /**
         * Indices into the course's lessons list, in the order the fixture's first course holds
         * them.
         */
        const val LEARN = 0
        const val DAILY_EXERCISE = 1
        const val PRACTICE = 2
        const val PERFORM = 3
    }
}
