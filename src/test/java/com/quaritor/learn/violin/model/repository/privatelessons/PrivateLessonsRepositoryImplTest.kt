/*
 * Runs the private-lesson and teacher repositories against the fixture's backend on a simulated
 * online device. Each test signs a user in where it needs one, sets that user's subscription on
 * the server, builds repositories on the real services and reads their streams with blocking
 * calls. The booking tests take a time from laterTime, book it, then check the backend's view: the
 * time leaves the free list, the lesson shows as upcoming and minutes drop. Other tests convert a
 * protobuf response directly and wire the repositories into the state manager.
 */
package com.quaritor.learn.violin.model.repository.privatelessons

import android.app.Application
import android.net.ConnectivityManager
import app.misc.DateFormats
import app.network.BackendFixture
import backend.setSubscription
import com.quaritor.learn.violin.model.privatelessons.AvailableLessonsMediator
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateBookedAndActive
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonStateFirstTime
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsStateManager
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.privatelessons.toRecurringScheduleIndexResponse
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleGetIndexResponse.RecurringScheduleIndexResponse
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule
import com.quaritor.learn.violin.model.subscription.SubscriptionRepositoryImpl
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import retrofit2.HttpException
import schedulers.SchedulerProvider

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrivateLessonsRepositoryImplTest {

    /**
     * JUnit creates a new instance for each test, so each test has its own backend fixture. The
     * service below is built on that fixture's Retrofit.
     */
    private val fixture = BackendFixture()

    private val lessonsService = fixture.services.providePrivateLessonsService(fixture.apiRetrofit)

    /**
     * Every test starts online. The offline teacher test strips the capabilities again in its own
     * body, after this has run.
     */
    @Before
    fun onlineDevice() = fixture.online()

    @After
    fun stop() = fixture.stop()

    @Test
    fun bookingATimeTakesItAndListsTheLesson() {
        fixture.signIn("ann@example.com")
        // Four lessons of 30 minutes give the period 120 paid minutes, so the booking below should
        // leave 90.
        fixture.server.setSubscription("ann@example.com", lessonLength = 30, lessonsPerPeriod = 4)
        val repository = PrivateLessonsRepositoryImpl(lessonsService, SchedulerProvider())
        val (date, time) = repository.laterTime(1001)

        val lesson = repository.bookPrivateLesson(1001, time, "UTC").timeout(10, TimeUnit.SECONDS).blockingGet()

        assertEquals(DateFormats.parseIsoDateTime(time), lesson.lessonStart)
        val timesLeft = repository.getAvailableTimesForTeacher(1001, date).blockingGet().data!!.availabilityTimes.map { it.time }
        assertFalse(time in timesLeft)
        // Observed streams may emit before the server's data arrives. The test therefore filters
        // for the value it waits for and times out after 10 seconds.
        val upcoming = repository.observeUpcomingLessons()
            .filter { it.data.orEmpty().isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().data!!
        assertEquals(listOf(lesson.lessonId), upcoming.map { it.lessonId })
        val minutes = repository.observeAvailableMinutes()
            .filter { it.data?.paidMinutes == 90 }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().data!!
        assertEquals(0, minutes.futureMinutes)
    }

    @Test
    fun withoutASubscriptionBookingIsRefusedAndTheTimeStaysFree() {
        fixture.signIn("bob@example.com")
        val repository = PrivateLessonsRepositoryImpl(lessonsService, SchedulerProvider())
        val (date, time) = repository.laterTime(1001)

        // The booking's error is turned into the value so it can be inspected. A success is made
        // to throw, so it cannot pass for the expected refusal.
        val error = repository.bookPrivateLesson(1001, time, "UTC").timeout(10, TimeUnit.SECONDS)
            .map<Throwable> { throw AssertionError("booked without a subscription") }
            .onErrorReturn { it }.blockingGet()

        // 402 is HTTP Payment Required. The repository's error carries the HttpException as its
        // cause, so the cast fails if some other error came back.
        assertEquals(402, (error.cause as HttpException).code())
        // A refused booking must leave the chosen time on offer for that date.
        assertTrue(time in repository.getAvailableTimesForTeacher(1001, date).blockingGet().data!!.availabilityTimes.map { it.time })
        // With no subscription the first emission already carries zero total minutes, so no filter
        // is needed.
        val minutes = repository.observeAvailableMinutes().timeout(10, TimeUnit.SECONDS).blockingFirst().data!!
        assertEquals(0, minutes.totalMinutes)
    }

    @Test
    fun cancellingAScheduleRemovesItAndItsLessons() {
        fixture.signIn("cy@example.com")
        fixture.server.setSubscription("cy@example.com", lessonLength = 60, lessonsPerPeriod = 4)
        val repository = PrivateLessonsRepositoryImpl(lessonsService, SchedulerProvider())
        // Here the time is asked with recurring set, so it comes from the list offered for a
        // repeating booking.
        val (_, time) = repository.laterTime(1002, recurring = true)

        val schedule = repository.bookLessonSchedule(1002, time, "UTC", RecurringScheduleFrequency.WEEKLY)
            .timeout(10, TimeUnit.SECONDS).blockingGet()
        // The schedules are loaded explicitly before they are observed. The filter then waits
        // until the new schedule is listed.
        repository.getSchedules()
        assertEquals(listOf(schedule.id), repository.observeSchedules()
            .filter { it.data.orEmpty().isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().data!!.map { it.id })
        // Booking a weekly schedule yields upcoming lessons, and each one must carry that
        // schedule's id.
        assertTrue(repository.observeUpcomingLessons()
            .filter { it.data.orEmpty().isNotEmpty() }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().data!!.all { it.recurringScheduleId == schedule.id })

        val response = repository.cancelSchedule(schedule.id).timeout(10, TimeUnit.SECONDS).blockingGet()

        assertTrue(response.isSuccessful())
        // After cancelling, the lessons are refreshed explicitly. Both lists must then reach an
        // empty, successful emission.
        repository.refreshLessons()
        assertTrue(repository.observeSchedules()
            .filter { it.data?.isEmpty() == true }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().isSuccessful())
        assertTrue(repository.observeUpcomingLessons()
            .filter { it.data?.isEmpty() == true }
            .timeout(10, TimeUnit.SECONDS).blockingFirst().isSuccessful())
    }

    @Test
    fun aScheduleWhoseFrequencyThisBuildDoesNotKnowIsStillListed() {
        // The first schedule's frequency is set as a raw number with no matching enum constant.
        // The conversion must map it to UNSPECIFIED and keep the list order.
        val response = RecurringScheduleIndexResponse.newBuilder()
            .addSchedules(RecurringSchedule.newBuilder().setId("monthly").setFrequencyValue(9))
            .addSchedules(RecurringSchedule.newBuilder().setId("weekly").setFrequency(RecurringSchedule.Frequency.WEEKLY))
            .build()

        assertEquals(
            listOf(RecurringScheduleFrequency.UNSPECIFIED, RecurringScheduleFrequency.WEEKLY),
            response.toRecurringScheduleIndexResponse().schedules.map { it.frequency })
    }

    @Test
    fun teachersArriveWithTheirLessonTypes() {
        val repository = TeacherRepositoryImpl(fixture.services.provideTeacherService(fixture.apiRetrofit), SchedulerProvider())

        val teachers = repository.observeTeachers().timeout(10, TimeUnit.SECONDS).blockingFirst().data!!

        assertEquals(listOf("Ada Lind", "Ben Okafor"), teachers.map { it.fullName })
        assertEquals(listOf(30, 60), teachers[0].appointmentTypes.map { it.minutes })
        assertTrue(teachers[1].closedToNewStudents)
    }

    @Test
    fun offlineWithNothingCachedTheBundledTeachersAreListed() {
        val connectivity = fixture.context.getSystemService(ConnectivityManager::class.java)!!
        // An empty capabilities object replaces the one set in the before method, so the device
        // reads as offline. The fixture is fresh and nothing is cached, yet the same two teachers
        // must be listed.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val repository = TeacherRepositoryImpl(fixture.services.provideTeacherService(fixture.apiRetrofit), SchedulerProvider())

        val teachers = repository.observeTeachers().timeout(10, TimeUnit.SECONDS).blockingFirst().data!!

        assertEquals(listOf("Ada Lind", "Ben Okafor"), teachers.map { it.fullName })
    }

    @Test
    fun lessonsStateFollowsSubscriptionMinutesAndBookings() {
        fixture.signIn("dee@example.com")
        val scheduler = SchedulerProvider()
        val subscriptions = SubscriptionRepositoryImpl(scheduler, fixture.userApi)
        val lessons = PrivateLessonsRepositoryImpl(lessonsService, scheduler)
        val teachers = TeacherRepositoryImpl(fixture.services.provideTeacherService(fixture.apiRetrofit), scheduler)
        val mediator = AvailableLessonsMediator(subscriptions, lessons)
        val manager = PrivateLessonsStateManager(lessons, subscriptions, teachers, mediator, scheduler)

        // Before any subscription or booking, the first state emitted is the first-time state.
        assertEquals(PrivateLessonStateFirstTime, manager.getPrivateLessonsStateObservable().timeout(10, TimeUnit.SECONDS).blockingFirst())

        // The subscription is added on the server after the manager was built. The refresh below
        // is what lets the manager see it and the booking.
        fixture.server.setSubscription("dee@example.com", lessonLength = 30, lessonsPerPeriod = 4)
        lessons.bookPrivateLesson(1001, lessons.laterTime(1001).second, "UTC").timeout(10, TimeUnit.SECONDS).blockingGet()
        manager.refresh()

        // The filter waits for a booked state with 3 paid lessons left, which is the 4 lessons per
        // period less the one just booked.
        val booked = manager.getPrivateLessonsStateObservable()
            .filter { it is PrivateLessonStateBookedAndActive && it.availableLessons.paidCount == 3.0 }
            .timeout(10, TimeUnit.SECONDS).blockingFirst() as PrivateLessonStateBookedAndActive
        assertEquals("Ada", booked.teacherName)
        assertEquals(3.0, booked.availableLessons.paidCount, 0.0)
        assertNotNull(booked.lessonStart)
    }
}
