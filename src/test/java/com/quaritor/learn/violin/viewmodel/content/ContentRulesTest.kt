/*
 * Checks the level, course and lesson-end view models against fixture content. Each test selects
 * the first level and course, saves attempts for chosen lessons through the state repository,
 * drains the main looper, and reads the view models' LiveData. The content repository, the view
 * models and the state share one selection, so setting a selection or saving an attempt changes
 * what they publish. Navigation is discarded, since only published values are checked. The order
 * of complete calls matters: progress, medals and suggestions depend on which lessons already have
 * attempts.
 */
package com.quaritor.learn.violin.viewmodel.content

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.navigation.NavController
import app.navigation.NavigationCommandSink
import com.quaritor.learn.violin.model.ContentFixture
import com.quaritor.learn.violin.model.content.ComparatorCompositionLessonCategory
import com.quaritor.learn.violin.model.content.LessonStatusType
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory
import com.quaritor.learn.violin.model.repository.ContentRepositoryImpl
import com.quaritor.learn.violin.model.sob.levels.CourseModel
import com.quaritor.learn.violin.model.state.getBaseAttemptForType
import com.quaritor.learn.violin.view.content.ProgressTriple
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The rules the level, course and lesson-end screens show: a course's progress and medal, the
 * lesson that comes next and the one suggested, and the points a lesson earns. Over the sample
 * content and the state of attempts, as the screens' view models see them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentRulesTest {

    /**
     * A fresh fixture per test instance, stopped after each test by stop().
     */
    private val fixture = ContentFixture()
    private val state = fixture.State()
    private val selection = state.selection
    /**
     * The same selection object is passed twice, so the repository reads the selections the tests
     * set.
     */
    private val content = ContentRepositoryImpl(selection, selection, fixture.schedulers, fixture.context)
    /**
     * Discards every navigation command and intent.
     */
    private val navigation = object : NavigationCommandSink {
        override fun postCommand(navigationCommand: (NavController) -> Unit) {}
        override fun handleIntent(intent: Intent) {}
    }

    @After
    fun stop() = fixture.stop()

    /**
     * Runs the tasks queued on the main looper, so values the view models post are set before they
     * are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Selects the first level and its first course by series id and returns that course, the one
     * every test completes lessons in.
     */
    private fun openFirstCourse(): CourseModel {
        val level = selection.observeLevels().blockingFirst()[0]
        selection.setLevelSelection(SimpleLevel(id = level.identification.seriesId, title = "Level 1"))
        selection.setCourseSelection(SimpleCourse(id = level.courses[0].identification.seriesId))
        return level.courses[0]
    }

    /** Starts the lesson and saves an attempt of each of its components, as the lesson screens do. */
    private fun complete(course: CourseModel, lessonIndex: Int, score: Int = 0, lesson: SimpleLesson = SimpleLesson()) {
        val model = course.lessons[lessonIndex].lesson
        // apply sets only the id on the passed lesson, so a caller's fields such as timesCompleted
        // reach the selection unchanged.
        selection.setStartLessonSelection(lesson.apply { id = model.identification.seriesId })
        model.assignments.forEach { assignment ->
            val attempt = assignment.component.getBaseAttemptForType().toBuilder()
            // Only playboard and sheet music attempts get the score; other kinds are saved as
            // built.
            if (attempt.hasPlayboardAttempt()) attempt.playboardAttemptBuilder.totalScore = score
            if (attempt.hasSheetMusicAttempt()) attempt.sheetMusicAttemptBuilder.totalScore = score
            state.repository.save(attempt.build())
        }
        // Saving is not enough on its own: the view models publish the new attempts only after the
        // main looper runs.
        idle()
    }

    @Test
    fun aCoursesProgressAndMedalFollowItsLessons() {
        val course = openFirstCourse()
        val viewModel = LevelViewModel(content, selection, state.repository, navigation)
        // Takes the first colour set the repository publishes for the current course.
        val colors = content.getCurrentCourseColors().blockingFirst().first()
        idle()
        // single() also asserts that the level shows exactly one course.
        var firstSteps = viewModel.allCompositionData.value!!.single()
        assertEquals(0, firstSteps.numCompletedLessons)
        assertFalse(firstSteps.showMedal)
        // No course is under way, so the first one not started takes its dark colour.
        assertEquals(colors.darkColor, firstSteps.courseColor)

        complete(course, LEARN)
        complete(course, PERFORM, score = 95)
        firstSteps = viewModel.allCompositionData.value!!.single()
        // The learn lesson plus the perform lesson scored at 95 come to 400 points, and the medal
        // is shown and earned before the course is complete.
        assertEquals(400, firstSteps.pointsEarned)
        assertTrue(firstSteps.showMedal)
        assertTrue(firstSteps.medalEarned)
        assertEquals(colors.darkColor, firstSteps.courseColor)
        // The level counts the medal from its one course.
        assertEquals(1, viewModel.currentLevelData.value!!.medalsEarned)

        // Completing the two remaining lessons finishes the course; it then takes its main colour
        // and the level counts one completed course.
        complete(course, PRACTICE, score = 60)
        complete(course, DAILY_EXERCISE)
        firstSteps = viewModel.allCompositionData.value!!.single()
        assertTrue(firstSteps.isCompleted)
        assertEquals(colors.mainColor, firstSteps.courseColor)
        assertEquals(1, viewModel.currentLevelData.value!!.coursesCompleted)
    }

    @Test
    fun eachLessonLeadsToTheNextAndTheSuggestionIsTheLastOneNotDone() {
        val course = openFirstCourse()
        val viewModel = CourseViewModel(content, state.repository, selection, ComparatorCompositionLessonCategory(), fixture.schedulers, navigation)
        idle()
        val categories = viewModel.getCategories().value!!
        // With nothing done, the categories come in the order learn, exercises, play.
        assertEquals(listOf(LessonStatusType.LEARN, LessonStatusType.EXERCISES, LessonStatusType.PLAY), categories.map { it.type })
        // From the learn lesson, the nextLesson chain runs through warm-up, practice and perform,
        // and ends in null after perform.
        val learn = categories[0].lessons.single()
        assertEquals("D major scale warm-up", learn.nextLesson!!.lessonName)
        assertEquals("Practice: D major scale", learn.nextLesson!!.nextLesson!!.lessonName)
        assertEquals("Perform: D major scale", learn.nextLesson!!.nextLesson!!.nextLesson!!.lessonName)
        assertNull(learn.nextLesson!!.nextLesson!!.nextLesson!!.nextLesson)
        // With nothing done, the suggestion is the perform lesson.
        assertEquals("Perform: D major scale", viewModel.getNextSuggestedLesson().value!!.lessonName)

        // After these three calls only the daily exercise is left without an attempt.
        complete(course, LEARN)
        complete(course, PRACTICE, score = 60)
        complete(course, PERFORM, score = 95)
        // A learn lesson done once moves to review; the suggestion falls back to the exercise.
        assertEquals(
            listOf(LessonStatusType.EXERCISES, LessonStatusType.PLAY, LessonStatusType.LEARN_REVIEW),
            viewModel.getCategories().value!!.map { it.type }
        )
        assertEquals("D major scale warm-up", viewModel.getNextSuggestedLesson().value!!.lessonName)
    }

    @Test
    fun aLearnLessonEarnsItsPointsOnceAndHalfOnReview() {
        val course = openFirstCourse()
        // Only timesCompleted differs between the two rounds; a next lesson is always given, and
        // the continue button is expected to be shown.
        val learn = { done: Int -> SimpleLesson(lessonName = "Meet your violin", type = LessonCategory.LEARN, timesCompleted = done, nextLesson = SimpleLesson()) }

        complete(course, LEARN, lesson = learn(0))
        // Each view model is built after its completion and the looper is drained, so it reports
        // that completion.
        var viewModel = LessonEndViewModel(selection, state.repository, content, fixture.context)
        idle()
        assertEquals("100", viewModel.getEarnedPointsFromCompleteLesson().value)
        // First round: progress moves from 0 to 100, with 550 as the third value.
        assertEquals(ProgressTriple(0, 100, 550), viewModel.getPointProgressPairLiveData().value)
        assertEquals(true, viewModel.getShouldShowContinueOnCTA().value)

        complete(course, LEARN, lesson = learn(1))
        viewModel = LessonEndViewModel(selection, state.repository, content, fixture.context)
        idle()
        // With timesCompleted 1 the lesson earns half, 50 of 100, and progress moves from 100 to
        // 150 against the same 550.
        assertEquals("50", viewModel.getEarnedPointsFromCompleteLesson().value)
        assertEquals(ProgressTriple(100, 150, 550), viewModel.getPointProgressPairLiveData().value)
    }

    /**
     * Indexes of the first course's lessons, in the order the course lists them.
     */
    private companion object {
        const val LEARN = 0
        const val DAILY_EXERCISE = 1
        const val PRACTICE = 2
        const val PERFORM = 3
    }
}
