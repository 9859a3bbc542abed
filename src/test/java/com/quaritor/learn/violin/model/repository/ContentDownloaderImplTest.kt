/*
 * Tests the content downloader and ContentRepositoryImpl on the content served by the backend
 * replacement. The first test walks from levels to courses to lesson lists through the selection
 * manager. It then picks an exercise and checks its music and backing-track bytes against the
 * asset files. The second test toggles the server's availability and presentation id across three
 * fresh downloaders, checking which copy each one ends up showing.
 */
package com.quaritor.learn.violin.model.repository

import android.app.Application
import backend.content
import com.quaritor.learn.violin.model.ContentFixture
import com.quaritor.learn.violin.model.content.SimpleCourse
import com.quaritor.learn.violin.model.content.SimpleLevel
import com.quaritor.learn.violin.model.proto.sob.IdentificationOuterClass.Identification
import com.quaritor.learn.violin.model.state.PresentationType
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentDownloaderImplTest {

    private val fixture = ContentFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun levelsCoursesAndLessonsComeFromTheDownloadedContent() {
        val selection = fixture.newSelectionManager()
        // The selection manager fills both of the first two constructor parameters.
        val repository = ContentRepositoryImpl(selection, selection, fixture.schedulers, fixture.context)

        val levels = repository.getAllLevelContent().blockingFirst()
        assertEquals(listOf("Level 1", "Level 2"), levels.map { it.title })

        selection.setLevelSelection(SimpleLevel(id = levels[0].id))
        val courses = repository.getCurrentCourseContent().blockingFirst()
        assertEquals(listOf("First Steps"), courses.map { it.courseTitle })

        selection.setCourseSelection(SimpleCourse(id = courses[0].id))
        assertEquals(listOf("Meet your violin"), repository.getCurrentLearnComponents().blockingFirst().map { it.lessonName })
        assertEquals(listOf("D major scale warm-up"), repository.getCurrentDailyExercises().blockingFirst().map { it.lessonName })
        // The course's two play lessons: the first is not a perform lesson, the second is.
        assertEquals(listOf(false, true), repository.getCurrentPlayComponents().blockingFirst().map { it.isPerformLesson })

        // A lesson's exercise comes in full from the heavy component, with the files it names.
        val exercise = selection.observeCurrentCourse().blockingFirst().lessons[1].lesson.assignments[0].component
        // Setting this component as current, for the courses presentation, is what makes the full
        // exercise appear on observeCurrentLessonComponent.
        selection.setCurrentLessonComponent(exercise, false, PresentationType.COURSES)
        val downloaded = selection.observeCurrentLessonComponent().blockingFirst().exercise!!
        assertArrayEquals(ContentFixture.asset("d_major_scale.mxl"), downloaded.musicxmlBytes)
        assertArrayEquals(ContentFixture.asset("d_major_scale_backing.mp3"), downloaded.backingTrackBytes)
    }

    @Test
    fun aFailedDownloadShowsTheCachedContentElseTheBundledBackup() {
        val content = fixture.backend.server.content
        // With the server down and no cache written yet, the downloader must fall back to the
        // presentation bundled in the assets.
        content.available = false
        assertEquals(BUNDLED_ID, fixture.newDownloader().subscribeToLevels().blockingFirst().identification.id)

        // A changed identification id tells the served presentation apart from the bundled one.
        content.presentation = content.presentation().toBuilder()
            .setIdentification(Identification.newBuilder().setId(UPDATED_ID))
            .build()
        content.available = true
        assertEquals(UPDATED_ID, fixture.newDownloader().subscribeToLevels().blockingFirst().identification.id)

        // With the server down again, the third downloader must show what the second one cached,
        // levels included.
        content.available = false
        val cached = fixture.newDownloader().subscribeToLevels().blockingFirst()
        assertEquals(UPDATED_ID, cached.identification.id)
        assertEquals(2, cached.levels!!.levels.size)
    }

    private companion object {
        /**
         * Expected id of the bundled presentation; UPDATED_ID is the one set on the server.
         */
        const val BUNDLED_ID = "f0000001-0000-4000-8000-000000000001"
        const val UPDATED_ID = "f0000002-0000-4000-8000-000000000002"
    }
}
