package com.quaritor.learn.violin.model.repository

import android.app.Application
import com.quaritor.learn.violin.model.ContentFixture
import com.quaritor.learn.violin.model.persistence.CacheFileStream
import com.quaritor.learn.violin.model.persistence.SoBContentMessageParser
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The settings dev menu's content simulator over the downloaded (cached) presentation. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentSimulatorTest {

    private val fixture = ContentFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun completingTheFirstCourseStoresAnAttemptForEachOfItsLessons() {
        val downloader = fixture.newDownloader()
        // As in the app, the content state follows the stored attempts on the io scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null)
        val state = fixture.State()
        state.repository.observeContentState().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        val cache = SoBContentMessageParser().apply {
            prepareParserForDataFileStream(CacheFileStream.createForFilenameWithContext(ContentFixture.PRESENTATION_FILE, fixture.context))
        }
        val simulator = ContentSimulator(downloader, cache, fixture.schedulers, fixture.attemptPersistence,
            StateRefresherCommand(state.repository, fixture.schedulers))

        // The menu numbers levels and courses from 1.
        simulator.completeCourse(1, 1)

        val course = state.repository.observeContentState().map { it[0].courseStates[0] }
            .filter { it.lessonsCompleted == 3 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Learn 100, daily exercise 150, practice 300 and perform 300.
        assertEquals(850.0, course.currentPoints, 0.0)
    }
}
