package com.quaritor.learn.violin.view.lessoncomponents

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.content.CourseFragment
import com.quaritor.learn.violin.view.content.LessonControllerFragment
import com.quaritor.learn.violin.view.content.LevelFragment
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.lessoncomponents.guidance.VideoSequenceFragment
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.views
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A lesson's guidance video sequence: stepping past its last video completes it, saves its
 * guidance attempt (synced to the backend) and moves the lesson on.
 */
@RunWith(RobolectricTestRunner::class)
class VideoSequenceTest {

    @Test
    fun nextPastTheLastVideoSavesTheGuidanceAttempt() {
        app.signIn("hal@example.com")
        val activity = app.launchHome()
        val levels = activity.openTab(R.id.levelsFragment).requireView()
        waitUntil("levels") { texts(levels, R.id.level_name).contains("Level 1") }
        views(levels).first { texts(it, R.id.level_name) == listOf("Level 1") && it.parent is RecyclerView }.performClick()
        waitUntil("courses") { activity.screen is LevelFragment && texts(activity.screen.view, R.id.composition_title).isNotEmpty() }
        views(activity.screen.view).first { it.parent is RecyclerView && texts(it, R.id.composition_title).isNotEmpty() }.performClick()
        waitUntil("lessons") { activity.screen is CourseFragment && texts(activity.screen.view, R.id.lesson_title).contains("Meet your violin") }
        views(activity.screen.view).first { it.hasOnClickListeners() && texts(it, R.id.lesson_title) == listOf("Meet your violin") }.performClick()
        waitUntil("the lesson controller") { activity.navController.currentDestination?.id == R.id.lessonControllerFragment && activity.screen.view != null }
        val lessonHost = (activity.screen as LessonControllerFragment).childFragmentManager
            .findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment
        waitUntil("the video sequence") {
            (lessonHost.childFragmentManager.primaryNavigationFragment as? VideoSequenceFragment)?.view
                ?.findViewById<View>(R.id.nextButton)?.hasOnClickListeners() == true
        }
        val videos = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()

        val user = app.server.accounts.byEmail("hal@example.com")!!.id
        waitUntil("the guidance attempt synced", timeoutMillis = 20_000) {
            if (lessonHost.navController.currentDestination?.id == R.id.videoSequenceFragment) {
                videos.requireViewById<View>(R.id.nextButton).performClick()
            }
            app.server.attempts.receivedAfter(user, null).any { it.hasGuidanceAttempt() }
        }
        waitUntil("the next component") { lessonHost.navController.currentDestination?.id != R.id.videoSequenceFragment }
    }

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
