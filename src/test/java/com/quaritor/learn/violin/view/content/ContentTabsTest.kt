/*
 * Checks the home screen's tabs for signed-in students, from launch through the levels list, a
 * level's courses, a course's lessons and its medal dialog. Every test signs in with signIn and
 * starts with launchHome, then drives views by click and polls with waitUntil until the text it
 * expects appears. Rows are found by their visible texts. All tests share one backend replacement
 * made in @BeforeClass.
 */
package com.quaritor.learn.violin.view.content

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import backend.setSubscription
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.setString
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.views
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * The home screen's levels tab with its activation cue, a level's courses and a course's lessons
 * with its medal, from the app's start for a returning student, over the sample content the
 * replacement serves; and the badges home gives its tabs.
 */
@RunWith(RobolectricTestRunner::class)
class ContentTabsTest {

    /**
     * Only the RecyclerView's direct children count, meaning the rows currently bound on screen,
     * not items scrolled out of view; unlike views, this does not descend into rows.
     */
    private fun rows(root: View, recycler: Int): List<View> {
        val list = root.requireViewById<RecyclerView>(recycler)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun levelsTabListsTheLevelsAndOpeningOneListsItsCourses() {
        app.signIn()
        val activity = app.launchHome()
        val levels = activity.openTab(R.id.levelsFragment).requireView()
        // The exact list is awaited, so a third level or a different order would time out.
        waitUntil("both levels are listed") { texts(levels, R.id.level_name) == listOf("Level 1", "Level 2") }
        activity.draw("levels")

        // Picks the row whose level_name texts are exactly "Level 1".
        rows(levels, R.id.levels_recycler).first { texts(it, R.id.level_name) == listOf("Level 1") }.performClick()
        waitUntil("the level's courses") {
            activity.navController.currentDestination?.id == R.id.levelFragment && texts(activity.screen.view, R.id.composition_title).isNotEmpty()
        }
        assertEquals(listOf("First Steps"), texts(activity.screen.view, R.id.composition_title))
        activity.draw("level")
    }

    @Test
    fun aStudentWithoutLessonsSeesTheCueOfTheirVariantAboveTheLevelsAndItOpensBooking() {
        // A different email in each test, as each signIn adds an account to the shared server.
        app.signIn("dee@example.com")
        // Stored before launch, so the levels screen finds this variant when it builds its list.
        RuntimeEnvironment.getApplication().setString(QuaritorPersistenceKey.ACTIVATION_CUE_TEST, "teacherChat")
        val activity = app.launchHome()
        val levels = activity.openTab(R.id.levelsFragment).requireView()
        waitUntil("the cue heads the levels") {
            rows(levels, R.id.levels_recycler).firstOrNull()?.let { texts(it, R.id.text2) } == listOf("Chat with a teacher in a private lesson")
        }
        val cue = rows(levels, R.id.levels_recycler).first()
        activity.draw("levels-cue")
        // The cue row keeps its text1 view hidden and shows only text2.
        assertEquals(View.GONE, cue.requireViewById<View>(R.id.text1).visibility)

        cue.performClick()
        waitUntil("booking a lesson") { activity.navController.currentDestination?.id == R.id.teacherSelectionFragment }
    }

    @Test
    fun aCourseListsItsLessonsByCategoryWithACallToAction() {
        app.signIn("bea@example.com")
        val activity = app.launchHome()
        val levels = activity.openTab(R.id.levelsFragment).requireView()
        waitUntil("levels are listed") { rows(levels, R.id.levels_recycler).any { texts(it, R.id.level_name).isNotEmpty() } }
        rows(levels, R.id.levels_recycler).first { texts(it, R.id.level_name) == listOf("Level 1") }.performClick()
        waitUntil("courses are listed") { activity.screen is LevelFragment && texts(activity.screen.view, R.id.composition_title).isNotEmpty() }
        // Opens whichever course is bound first in the level's list.
        rows(activity.screen.requireView(), R.id.level_recycler_view).first().performClick()

        // Waits for all three section titles, since categories may bind one by one.
        waitUntil("the course's categories") { activity.screen is CourseFragment && texts(activity.screen.view, R.id.section_title).size == 3 }
        val course = activity.screen.requireView()
        assertEquals(listOf("Learn", "Daily Exercise", "Play"), texts(course, R.id.section_title))
        assertEquals(listOf("First Steps"), texts(course, R.id.song_name))
        assertTrue(texts(course, R.id.lesson_title).containsAll(listOf("Meet your violin", "D major scale warm-up")))
        // The call to action is awaited separately, as its text can arrive after the lesson rows.
        waitUntil("the call to action names a lesson") { texts(course, R.id.composition_cta).any { it.contains("D major scale") } }
        activity.draw("course")

        course.requireViewById<View>(R.id.medal_click_area).performClick()
        // ShadowDialog.getLatestDialog returns the most recent dialog shown, which here is the
        // medal's.
        waitUntil("the medal dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf("Not mastered yet"), texts(ShadowDialog.getLatestDialog().window!!.decorView, R.id.main_text))
        activity.draw("medal-dialog", ShadowDialog.getLatestDialog().window!!.decorView)
    }

    @Test
    fun homeHighlightsTheLessonsTabForAPaidStudentWithNoLessonBookedAndMarksSongsNewUntilVisited() {
        app.signIn("cy@example.com")
        // Marks this account as subscribed on the server before the app starts and asks for it.
        app.server.setSubscription("cy@example.com")
        val activity = app.launchHome()
        activity.openTab(R.id.levelsFragment)
        waitUntil("the lessons tab is highlighted") {
            // The highlight badge is awaited because it depends on subscription and booking data
            // loaded after launch.
            activity.findViewById<View>(R.id.highlightItemBadge)?.visibility == View.VISIBLE
        }
        val tab = activity.findViewById<View>(R.id.menuPrivateLessonsFragment) as ViewGroup
        assertTrue(views(tab).any { it.id == R.id.highlightItemBadge })
        val songsTab = activity.requireViewById<View>(R.id.songsFragment)
        assertEquals(listOf("New"), texts(songsTab, R.id.menuItemBadge))
        assertEquals(View.VISIBLE, songsTab.requireViewById<View>(R.id.menuItemBadge).visibility)
        activity.draw("home-tabs")

        activity.openTab(R.id.songsFragment)
        // Visiting the songs tab hides its "New" badge and stores CHECK_OUT_SONGS_PAGE, so the
        // badge stays hidden afterwards.
        assertEquals(View.GONE, songsTab.requireViewById<View>(R.id.menuItemBadge).visibility)
        assertTrue(activity.getBoolean(QuaritorPersistenceKey.CHECK_OUT_SONGS_PAGE))
    }

    companion object {
        private lateinit var app: AppLaunch

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Made before any test's application, so the mock-environment properties point every
            // launch at this server.
            app = AppLaunch()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = app.stop()
    }
}
