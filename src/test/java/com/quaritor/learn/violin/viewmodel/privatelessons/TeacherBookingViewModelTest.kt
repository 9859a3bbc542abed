/*
 * Builds the booking screen's view model over real repositories that talk to a local backend
 * fixture, signs the student in, and checks the calendar and booking results it publishes. Each
 * test marks the device online, sets up the student on the server, then creates the view model,
 * which loads the teacher's calendar. awaitCalendar polls that LiveData until a successful result
 * meets a condition. Posted navigation commands are collected and later run on a NavController
 * over the real main graph, whose navigators only record the destination. The time zone test
 * changes the process default zone and restores it in finally.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import android.app.Application
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.misc.DateFormats
import app.navigation.NavigationCommandSink
import app.network.BackendFixture
import backend.setSubscription
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountDelegateImp
import com.quaritor.learn.violin.model.accounts.AccountsRepositoryImpl
import com.quaritor.learn.violin.model.persistence.SyncAttemptArrayMessageParser
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepositoryImpl
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepositoryImpl
import com.quaritor.learn.violin.model.repository.privatelessons.laterTime
import com.quaritor.learn.violin.model.repository.privatelessons.online
import com.quaritor.learn.violin.model.repository.privatelessons.signIn
import com.quaritor.learn.violin.model.state.SharedPreferencesUtil
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistenceImpl
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepositoryImpl
import com.quaritor.learn.violin.view.core.dialogs.DialogDismissedEvent
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.TeacherCalendarModel
import com.quaritor.learn.violin.view.waitUntil
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider
import state.sync.AttemptSyncRepository

/** The booking rules of the booking screen's view model, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TeacherBookingViewModelTest {

    /**
     * One backend fixture per test, stopped after each test.
     */
    private val fixture = BackendFixture()
    private val schedulers = SchedulerProvider()
    /**
     * The view model appends to this list while the test thread polls it; a copy-on-write list
     * allows both without locking.
     */
    private val commands = CopyOnWriteArrayList<(NavController) -> Unit>()

    @Before
    fun onlineDevice() = fixture.online()

    @After
    fun stop() = fixture.stop()

    /** The booking screen's view model for the student with this email, signed in as the app does. */
    private fun bookingViewModel(email: String, lessons: PrivateLessonsRepositoryImpl): TeacherBookingViewModel {
        val subscriptions = SubscriptionRepositoryImpl(schedulers, fixture.userApi)
        // The same sync persistence goes to both the attempt sync repository and the accounts
        // repository.
        val syncPersistence = SyncAttemptArrayPersistenceImpl(
            fixture.appModule.provideSyncAttemptMessageParser(fixture.context, SyncAttemptArrayMessageParser())
        )
        // Its state refresher gets NoState, whose only working member is reload.
        val accounts = AccountsRepositoryImpl(
            fixture.context,
            fixture.userApi,
            fixture.accountsPersistence,
            schedulers,
            AttemptSyncRepository(fixture.services.provideStateApiService(fixture.apiRetrofit), syncPersistence, fixture.accountsPersistence, fixture.accountsPersistence),
            syncPersistence,
            StateRefresherCommand(NoState, schedulers),
            AccountDelegateImp({ subscriptions }, lessons)
        )
        // Blocks until sign-in completes, failing the test after 10 seconds.
        accounts.signInStudentWithEmail(email, "bow").timeout(10, TimeUnit.SECONDS).blockingGet()
        return TeacherBookingViewModel(
            fixture.context,
            TeacherRepositoryImpl(fixture.services.provideTeacherService(fixture.apiRetrofit), schedulers),
            lessons,
            accounts,
            subscriptions,
            object : NavigationCommandSink {
                override fun postCommand(navigationCommand: (NavController) -> Unit) { commands += navigationCommand }
                override fun handleIntent(intent: android.content.Intent) = Unit
            },
            schedulers,
            SharedPreferencesUtil(fixture.context)
        ).apply {
            // The teacher and an unspecified recurring frequency are set before any test reads the
            // calendar.
            initViewModelWithUniqueId("teacher-ada")
            setupSchedule(RecurringScheduleFrequency.UNSPECIFIED)
        }
    }

    /**
     * Loading or failed resources keep the wait going; only a successful one whose data meets the
     * condition ends it, and that data is returned.
     */
    private fun TeacherBookingViewModel.awaitCalendar(what: String, condition: (TeacherCalendarModel) -> Boolean): TeacherCalendarModel {
        waitUntil(what) { getTeacherCalendarResource().value?.let { it.isSuccessful() && condition(it.data!!) } == true }
        return getTeacherCalendarResource().value!!.data!!
    }

    @Test
    fun datesStopAtTheRenewalWhileMinutesLastAndAreAllBookedOnceSpent() {
        fixture.signIn("eve@example.com")
        // Renewal is six days from now, so the current period's dates should end the day before
        // it.
        val renewal = Calendar.getInstance().apply { add(Calendar.DATE, 6) }.time
        // The subscription allows one 30-minute lesson per period.
        fixture.server.setSubscription("eve@example.com", lessonLength = 30, lessonsPerPeriod = 1, renewal = renewal)
        val lessons = PrivateLessonsRepositoryImpl(fixture.services.providePrivateLessonsService(fixture.apiRetrofit), schedulers)
        val viewModel = bookingViewModel("eve@example.com", lessons)

        val current = viewModel.awaitCalendar("dates of the current period") { it.availableDates.isNotEmpty() }

        val renewalDay = DateFormats.formatIsoDate(renewal, TimeZone.getDefault())
        // ISO dates compare as strings in calendar order, so < checks that every date lies before
        // the renewal day.
        assertTrue(current.availableDates.all { it.date < renewalDay })
        // The last offered date is the day before renewal, formatted in the device's zone.
        assertEquals(DateFormats.formatIsoDate(Date(renewal.time - TimeUnit.DAYS.toMillis(1)), TimeZone.getDefault()), current.availableDates.last().date)
        // Before booking, at least one date is still open.
        assertFalse(current.availableDates.all { it.isBooked })

        // Books the one lesson the period allows, then waits until the repository reports zero
        // minutes left.
        lessons.bookPrivateLesson(1001, lessons.laterTime(1001).second, "UTC").timeout(10, TimeUnit.SECONDS).blockingGet()
        lessons.observeAvailableMinutes().filter { it.data?.totalMinutes == 0 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The dismissed-dialog event is what the test uses to get the view model to publish a new
        // calendar.
        viewModel.onDialogEvent(DialogDismissedEvent())

        // Once minutes are spent the calendar lists more dates than before, every one booked, and
        // the book-now button is disabled.
        val spent = viewModel.awaitCalendar("every date booked") { calendar -> calendar.availableDates.all { it.isBooked } }
        assertTrue(spent.availableDates.size > current.availableDates.size)
        assertEquals(false, viewModel.getBookedNowButtonEnabled().value)
    }

    @Test
    fun withoutMinutesOrLessonAccessBookingLeadsToTheLeadsSurvey() {
        // No subscription is set for this student, so there are no minutes and no lesson access.
        fixture.signIn("fay@example.com")
        val lessons = PrivateLessonsRepositoryImpl(fixture.services.providePrivateLessonsService(fixture.apiRetrofit), schedulers)
        val viewModel = bookingViewModel("fay@example.com", lessons)
        // Waits only for the first successful calendar, so booking is tapped after loading.
        viewModel.awaitCalendar("the calendar") { true }

        viewModel.bookNowTapped()

        waitUntil("a navigation") { commands.isNotEmpty() }
        // The fake navigators return the destination from navigate, so commands run over the real
        // graph without building fragments.
        val navController = NavController(fixture.context).apply {
            navigatorProvider.addNavigator(ScreenNavigator())
            navigatorProvider.addNavigator(DialogScreenNavigator())
            setGraph(R.navigation.nav_graph_main)
        }
        // single() also asserts that the tap posted exactly one command.
        commands.single()(navController)
        assertEquals(R.id.leadsFragment, navController.currentDestination?.id)
        // The confirmation trigger stays false, so no booking confirmation follows.
        assertEquals(false, viewModel.observeConfirmationTrigger().value)
    }

    @Test
    fun aDateOfTheCalendarIsReadAsThatDayInTheDevicesZone() {
        // Kept so finally can restore the zone for later tests.
        val deviceZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"))
        try {
            // Formats once in another zone first, so the check below also covers a formatter last
            // used with a different zone; the result is discarded.
            DateFormats.formatIsoDate(Date(), TimeZone.getTimeZone("Asia/Tokyo"))
            // The parsed day must format back to the same date in the device's zone, here the zone
            // set just above.
            val day = DateFormats.parseIsoDate("2024-03-10")!!
            assertEquals("2024-03-10", DateFormats.formatIsoDate(day, TimeZone.getDefault()))
        } finally {
            TimeZone.setDefault(deviceZone)
        }
    }

    /** Fragment and dialog destinations of the real graph, entered without showing anything. */
    @Navigator.Name("fragment")
    private open class ScreenNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
        /**
         * Returning the destination makes the controller record it as current without building
         * anything.
         */
        override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?) = destination
        override fun popBackStack() = true
    }

    /**
     * The main graph also declares dialog destinations; registering a navigator under the dialog
     * name lets setGraph inflate it.
     */
    @Navigator.Name("dialog")
    private class DialogScreenNavigator : ScreenNavigator()

    /** The booking screen reaches no lesson state; the account repository only asks it to reload. */
    private object NoState : StateRepository {
        /**
         * Any other member throws, so a test fails at once if the booking path reads lesson state.
         */
        override fun reload() = Unit
        override fun save(attempt: State.Attempt) = throw UnsupportedOperationException()
        override fun observeCurrentCourseState() = throw UnsupportedOperationException()
        override fun observeCurrentLevelState() = throw UnsupportedOperationException()
        override fun observeCurrentLessonState() = throw UnsupportedOperationException()
        override fun getCurrentLessonState() = throw UnsupportedOperationException()
        override fun observeContentState() = throw UnsupportedOperationException()
    }
}
