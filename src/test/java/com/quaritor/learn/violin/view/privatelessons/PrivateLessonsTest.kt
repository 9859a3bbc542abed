/*
 * Drives the private-lessons tab from a real app start against the test server, which each test
 * first fills with accounts, subscriptions, bookings or schedules through app.server. The helpers
 * sign the student in (logIn through the log-in form, or app.signIn before launch), open the tab
 * once its buttons are wired, and find rows and dialogs by their text. The tests then click
 * through the screens and assert both what the views show and what the server recorded. The
 * companion starts one server for the whole class, so each test uses its own student email to keep
 * the data apart.
 */
package com.quaritor.learn.violin.view.privatelessons

import android.app.AlertDialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import backend.PrivateLessons
import backend.privateLessons
import backend.setSubscription
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.privatelessons.schedules.SchedulesDevMenuDialog
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.views
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The private-lessons tab of a returning student, from the app's start, against the backend
 * replacement: booking from the teacher list and a teacher's calendar, managing the upcoming
 * lessons, and cancelling a recurring schedule.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PrivateLessonsTest {

    /** Online, as the teacher list (a cached call) is only fetched then. */
    @Before
    fun online() {
        // Sets before each test, so every launch finds an active network that has internet and is
        // validated.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The capabilities are attached to whichever network is active at this moment.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun lessonsTab(activity: FragmentActivity): Fragment {
        val tab = activity.openTab(R.id.menuPrivateLessonsFragment)
        // The wait is on the click listener rather than on the view, because a click on the button
        // before it is wired would do nothing.
        waitUntil("the lessons tab's buttons") { tab.requireView().requireViewById<View>(R.id.ctaScheduleSingle).hasOnClickListeners() }
        return tab
    }

    /** The clickable row holding the text view with this id and text. */
    private fun row(root: View, id: Int, text: String): View =
        views(root).first { it.id == id && (it as TextView).text.toString() == text }.parent as View

    private fun latestAlert(title: String): AlertDialog {
        waitUntil("the dialog \"$title\"") {
            // The title is matched as well as isShowing, because the latest dialog may still be
            // the previous alert in a chain, such as the prompt that comes before "Are you sure?".
            ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == title } == true
        }
        // Read again after the wait, so this is the dialog whose title just matched.
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /**
     * A student who logs in on the app's log-in screen, so the session is the one the app holds
     * from its start; then home.
     */
    private fun logIn(email: String): FragmentActivity {
        // Set before the launch so the app reads it from its start. The settings test shows that
        // resetting onboarding turns this flag off.
        RuntimeEnvironment.getApplication().setBoolean(QuaritorPersistenceKey.PLACEMENT, true)
        val activity = app.launchHome()
        activity.waitForScreen(R.id.introFragment, R.id.login_cta).requireViewById<View>(R.id.login_cta).performClick()
        val form = activity.waitForScreen(R.id.logInFragment, R.id.ctaLogin)
        form.requireViewById<EditText>(R.id.emailInput).setText(email)
        // This is the password that the tests register their accounts with.
        form.requireViewById<EditText>(R.id.passwordInput).setText("violin123")
        form.requireViewById<View>(R.id.ctaLogin).performClick()
        return activity
    }

    /**
     * The !! fails the test at once if the server has no account for this email.
     */
    private fun user(email: String) = app.server.accounts.byEmail(email)!!

    private fun teacher(typeId: Int) = app.server.privateLessons.typeById(typeId)!!

    /** A lesson booked at the replacement, this long from now on the hour. */
    private fun bookAhead(email: String, typeId: Int, ahead: Duration): PrivateLessons.Booking {
        // The server gives back a teacher and a lesson type for the id; both are needed to book.
        val (teacher, type) = teacher(typeId)
        // Rounded down to the hour: now 10:25 plus 3 hours gives 13:25, which is booked at 13:00,
        // so the lesson can start up to an hour sooner than ahead.
        val start = Instant.now().plus(ahead).truncatedTo(ChronoUnit.HOURS)
        return app.server.privateLessons.book(user(email), teacher, type, start, "UTC")
    }

    /** A subscribed student, signed in, with weekly schedules of these ids from a lesson two days ahead. */
    private fun weeklySchedules(email: String, vararg ids: String): List<PrivateLessons.Schedule> {
        // Sign-in and subscription come before the booking, so the booking belongs to a subscribed
        // account.
        app.signIn(email)
        app.server.setSubscription(email)
        val (_, type) = teacher(1001)
        val first = bookAhead(email, 1001, Duration.ofDays(2))
        // Every schedule shares the first booking's start and the type of teacher 1001, so one
        // booking can back several ids. The server's list gets the same objects that are returned,
        // which lets a test read their state later.
        return ids.map { PrivateLessons.Schedule(it, user(email).id, type, RecurringSchedule.Frequency.WEEKLY, first.start, "UTC", Instant.now()) }
            .also { app.server.privateLessons.schedules += it }
    }

    @Test
    fun bookingATimeTakesItFromTheCalendarAndListsTheLesson() {
        app.server.accounts.add("ann@example.com", "violin123")
        // Four 30-minute lessons a period; the tab shows this as four half-hour lessons, and one
        // booking should bring it to three.
        app.server.setSubscription("ann@example.com", lessonLength = 30, lessonsPerPeriod = 4)
        val activity = logIn("ann@example.com")
        val tab = lessonsTab(activity).requireView()
        waitUntil("the lessons left") { texts(tab, R.id.plAvailability) == listOf("4 half-hour lessons available") }
        activity.draw("private-lessons")
        tab.requireViewById<View>(R.id.ctaScheduleSingle).performClick()

        val list = activity.waitForScreen(R.id.teacherSelectionFragment, R.id.navigationBack)
        // Two teacher names are expected: one open to new students and one listed after the
        // header.
        waitUntil("the teachers") { texts(list, R.id.teacherName).size == 2 }
        // The teacher closed to new students comes after the fully booked header.
        val order = views(list).filter { it.id == R.id.teacherName || it.id == R.id.section_header }.map { (it as TextView).text.toString() }
        assertEquals("Ada Lind", order[0])
        activity.draw("teachers")
        // Index 2 rather than 1, because index 1 is the section header.
        assertEquals("Ben Okafor", order[2])
        row(list, R.id.teacherName, "Ada Lind").performClick()

        val booking = activity.waitForScreen(R.id.teacherBookingFragment, R.id.ctaBookNow)
        // The first bookable day comes selected with its times.
        waitUntil("the day's times") { texts(booking, R.id.tvCalendarTime).isNotEmpty() }
        // The first offered time is kept so the test can later check that it is gone.
        val time = texts(booking, R.id.tvCalendarTime).first()
        row(booking, R.id.tvCalendarTime, time).performClick()
        // Book now stays disabled until a time is chosen, so the test waits for it before
        // clicking.
        waitUntil("booking is possible") { booking.requireViewById<View>(R.id.ctaBookNow).isEnabled }
        activity.draw("booking")
        booking.requireViewById<View>(R.id.ctaBookNow).performClick()

        // The booking screen is captured now, because the confirmation is its child fragment and
        // is found by tag in its childFragmentManager.
        val bookingScreen = activity.screen
        // The dialog fragment may be added before its view is created; waiting for a view means
        // its buttons exist.
        waitUntil("the confirmation") { (bookingScreen.childFragmentManager.findFragmentByTag("BookNowConfirmationDialog") as? DialogFragment)?.view != null }
        val confirmation = bookingScreen.childFragmentManager.findFragmentByTag("BookNowConfirmationDialog") as DialogFragment
        confirmation.requireView().requireViewById<View>(R.id.dialogButtonPrimary).performClick()

        // "Book more" reloads the day: the booked time is no longer offered.
        latestAlert("Success!").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Exactly one booking for this student shows that the confirmation booked once on the
        // server.
        assertEquals(1, app.server.privateLessons.bookings.count { it.userId == user("ann@example.com").id })
        waitUntil("the day's times without the booked one") {
            // Requiring some times excludes the moment when the day is reloading with none, which
            // would pass the absence check too early.
            texts(booking, R.id.tvCalendarTime).let { it.isNotEmpty() && time !in it }
        }

        // Two back presses leave the calendar and then the teacher list, returning to the tab.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("the upcoming lesson") { texts(activity.screen.view, R.id.appointmentWith) == listOf("Ada Lind") }
        // The tab counts down from four to three half-hour lessons after the one booking.
        waitUntil("a lesson less left") { texts(activity.screen.view, R.id.plAvailability) == listOf("3 half-hour lessons available") }
        activity.draw("private-lessons-upcoming")
    }

    @Test
    fun withoutPaidLessonsBookingLeadsToTheLeadsSurvey() {
        // This account gets no subscription, so it has no paid lessons.
        app.server.accounts.add("bob@example.com", "violin123")
        val activity = logIn("bob@example.com")
        lessonsTab(activity).requireView().requireViewById<View>(R.id.ctaScheduleSingle).performClick()
        val list = activity.waitForScreen(R.id.teacherSelectionFragment, R.id.navigationBack)
        waitUntil("the teachers") { texts(list, R.id.teacherName).isNotEmpty() }
        row(list, R.id.teacherName, "Ada Lind").performClick()

        val booking = activity.waitForScreen(R.id.teacherBookingFragment, R.id.ctaBookNow)
        waitUntil("the dates") { texts(booking, R.id.tvCalendarDate).isNotEmpty() }
        // Book now is pressed without choosing a time; the leads survey must open instead of a
        // booking.
        booking.requireViewById<View>(R.id.ctaBookNow).performClick()

        waitUntil("the leads survey") { activity.navController.currentDestination?.id == R.id.leadsFragment }
        // No booking for this student may reach the server.
        assertTrue(app.server.privateLessons.bookings.none { it.userId == user("bob@example.com").id })
    }

    @Test
    fun theTeacherListStartsWithTheMostRecentlyBookedTeacher() {
        app.signIn("cat@example.com")
        app.server.setSubscription("cat@example.com")
        // Teacher 1001 is booked first and teacher 2001 second, so 2001's teacher is the most
        // recently booked.
        bookAhead("cat@example.com", 1001, Duration.ofDays(3))
        // A student of a teacher closed to new students may book them again.
        bookAhead("cat@example.com", 2001, Duration.ofDays(5))
        val activity = app.launchHome()
        lessonsTab(activity).requireView().requireViewById<View>(R.id.ctaScheduleSingle).performClick()

        val list = activity.waitForScreen(R.id.teacherSelectionFragment, R.id.navigationBack)
        waitUntil("the teachers") { texts(list, R.id.teacherName).size == 2 }
        // The later booking's teacher comes first, although that booking's lesson is further away.
        assertEquals(listOf("Ben Okafor", "Ada Lind"), texts(list, R.id.teacherName))
        // For this student the list has no section header, unlike the first test's student.
        assertTrue(texts(list, R.id.section_header).isEmpty())
    }

    @Test
    fun anUpcomingLessonIsManagedInTheBrowserUnlessItIsWithinADayThenItIsCancelled() {
        app.signIn("dan@example.com")
        app.server.setSubscription("dan@example.com")
        // Three hours ahead falls inside the 24-hour window; three days ahead falls outside it.
        val soon = bookAhead("dan@example.com", 1001, Duration.ofHours(3))
        val later = bookAhead("dan@example.com", 1001, Duration.ofDays(3))
        val activity = app.launchHome()
        val tab = lessonsTab(activity).requireView()
        waitUntil("both upcoming lessons") { texts(tab, R.id.appointmentWith).size == 2 }

        // Soonest first.
        row(tab, R.id.appointmentDate, texts(tab, R.id.appointmentDate)[1]).performClick()
        waitUntil("the lesson's page") { activity.navController.currentDestination?.id == R.id.webViewFragment }
        // The manage page URL is the server's base URL plus lessons/<booking id>/manage, passed to
        // the web view as urlToLoad.
        assertEquals(app.server.baseUrl + "lessons/${later.id}/manage", activity.screen.requireArguments().getString("urlToLoad"))
        activity.navController.popBackStack()

        // The tab is waited for again after going back, before its rows are read.
        val tabAgain = lessonsTab(activity).requireView()
        waitUntil("both upcoming lessons again") { texts(tabAgain, R.id.appointmentWith).size == 2 }
        row(tabAgain, R.id.appointmentDate, texts(tabAgain, R.id.appointmentDate)[0]).performClick()
        // For a lesson inside 24 hours, the negative button of this alert leads on to the cancel
        // confirmation.
        latestAlert("This lesson is within 24 hours").getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        latestAlert("Are you sure?").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // cancelled is read from the server's booking object, so this waits until the server has
        // recorded the cancellation.
        waitUntil("the lesson is cancelled") { soon.cancelled }
        waitUntil("only the later lesson is listed") { texts(tabAgain, R.id.appointmentWith).size == 1 }
        // Only the lesson that was tapped is cancelled.
        assertFalse(later.cancelled)
    }

    @Test
    fun cancellingTheScheduleShowsTheCancelledScreen() {
        // single() also asserts that exactly one schedule was created.
        val schedule = weeklySchedules("eva@example.com", "schedule-eva").single()
        val activity = app.launchHome()
        val home = lessonsTab(activity)
        val tab = home.requireView()
        waitUntil("the schedule") { texts(tab, R.id.scheduleDetails).singleOrNull()?.startsWith("Weekly plan") == true }

        // Outside production, tapping the schedule opens its dev menu.
        (tab.requireViewById<View>(R.id.manageSchedule).parent as View).performClick()
        waitUntil("the schedule's dev menu") {
            (home.parentFragmentManager.findFragmentByTag("SubscriptionDevMenuDialog") as? DialogFragment)?.view
                ?.let { texts(it, R.id.schedule_id) } == listOf("schedule-eva")
        }
        (home.parentFragmentManager.findFragmentByTag("SubscriptionDevMenuDialog") as DialogFragment).dismiss()

        tab.requireViewById<View>(R.id.manageSchedule).performClick()
        // The current-schedule alert and then the confirmation each need their positive button.
        latestAlert("Your Current Schedule").getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        latestAlert("Are you sure?").getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        activity.waitForScreen(R.id.scheduleCancelledFragment, R.id.returnToLessons)
        activity.draw("schedule-cancelled")
        // active is read from the server's schedule object, which the cancellation changed.
        assertFalse(schedule.active)
        activity.screen.requireView().requireViewById<View>(R.id.returnToLessons).performClick()
        waitUntil("back home") { activity.navController.currentDestination?.id == R.id.homeFragment }
    }

    @Test
    fun aRecreatedScheduleDevMenuShowsTheScheduleItWasOpenedFor() {
        weeklySchedules("fay@example.com", "schedule-a", "schedule-b")
        val activity = app.launchHome()
        val home = lessonsTab(activity)
        waitUntil("the schedule") { texts(home.requireView(), R.id.scheduleDetails).isNotEmpty() }

        // As the system recreates a dialog: its no-argument constructor, then the arguments it had.
        val opened = SchedulesDevMenuDialog("schedule-b")
        val recreated = home.parentFragmentManager.fragmentFactory
            .instantiate(activity.classLoader, SchedulesDevMenuDialog::class.java.name).apply { arguments = opened.arguments } as DialogFragment
        recreated.show(home.parentFragmentManager, SchedulesDevMenuDialog.TAG)
        waitUntil("the dev menu's schedule") { recreated.view?.let { texts(it, R.id.schedule_id) } == listOf("schedule-b") }
    }

    /**
     * Started once for the class: accounts, bookings and schedules from one test remain on the
     * server for the tests after it.
     */
    companion object {
        private lateinit var app: AppLaunch

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            app = AppLaunch()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = app.stop()
    }
}
