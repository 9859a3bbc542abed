/*
 * Checks that the FAQ repository, reading through the fixture's backend and the real FAQ service,
 * delivers FAQs grouped into categories in the backend's order, each category holding its
 * questions.
 */
package com.quaritor.learn.violin.model.repository.faqs

import android.app.Application
import app.network.BackendFixture
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FAQsRepositoryImplTest {

    private val fixture = BackendFixture()

    @After
    fun stop() = fixture.stop()

    @Test
    fun faqsArriveAsCategoriesOfQuestions() {
        val repository = FAQsRepositoryImpl(fixture.services.provideFaqsService(fixture.apiRetrofit), SchedulerProvider())

        // The first emission is taken. The 10-second timeout makes a stream that never emits fail
        // the test instead of hanging it.
        val categories = repository.getFAQssListObservable().timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertEquals(listOf("Lessons", "Subscription"), categories.map { it.title })
        assertEquals("How long is a private lesson?", categories[0].faqs[0].question)
        assertEquals(1, categories[1].faqs.size)
    }
}
