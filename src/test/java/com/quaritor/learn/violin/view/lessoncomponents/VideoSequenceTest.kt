/*
 * Covers a lesson's guidance videos end to end, and the segmented timeline on its own. The
 * end-to-end test pauses each VideoSequenceFragment's player as it resumes, using activity-wide
 * fragment lifecycle callbacks. It then presses next on each poll until the backend holds a
 * guidance attempt, and waits for the lesson to leave the sequence. The timeline test calls
 * SegmentedProgressBar directly and checks its child count after each change.
 */
package com.quaritor.learn.violin.view.lessoncomponents

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SegmentedProgressBar
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.lessoncomponents.guidance.VideoSequenceFragment
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.waitUntil
import com.quaritor.learn.violin.view.startLesson
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A lesson's guidance video sequence: stepping past its last video completes it, saves its
 * guidance attempt (synced to the backend) and moves the lesson on.
 */
@RunWith(RobolectricTestRunner::class)
class VideoSequenceTest {

    @Test
    fun nextPastTheLastVideoSavesTheGuidanceAttempt() {
        app.signIn("hal@example.com")
        // The next component is the tuner, which the microphone is allowed for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = app.launchHome()
        // Robolectric's audio output plays a clip at once, so the sequence would end by itself
        // before next could be pressed: as it shows, its player is paused, as a student may do.
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                // The player may not be attached yet; the safe call then leaves it as it is.
                if (f is VideoSequenceFragment) f.requireView().requireViewById<StyledPlayerView>(R.id.videoPlayer).player?.playWhenReady = false
            }
        }, true)
        val lessonHost = activity.startLesson(R.id.lesson_title, "Meet your violin").childFragmentManager
            .findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment
        // Next is pressed only once its click listener is set, because a click before that would
        // do nothing.
        waitUntil("the video sequence") {
            (lessonHost.childFragmentManager.primaryNavigationFragment as? VideoSequenceFragment)?.view
                ?.findViewById<View>(R.id.nextButton)?.hasOnClickListeners() == true
        }
        val videos = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        activity.draw("video-sequence")

        val user = app.server.accounts.byEmail("hal@example.com")!!.id
        // Each poll presses next while the sequence is still showing, stepping through every video
        // until the sequence ends. It stops pressing once the lesson has moved on, and the wait
        // ends when the attempt reaches the backend.
        waitUntil("the guidance attempt synced", timeoutMillis = 20_000) {
            if (lessonHost.navController.currentDestination?.id == R.id.videoSequenceFragment) {
                videos.requireViewById<View>(R.id.nextButton).performClick()
            }
            app.server.attempts.receivedAfter(user, null).any { it.hasGuidanceAttempt() }
        }
        // Saving and syncing the attempt comes before the lesson is sure to have moved on, so the
        // destination is waited for separately.
        waitUntil("the next component") { lessonHost.navController.currentDestination?.id != R.id.videoSequenceFragment }
    }

    @Test
    fun aNewSegmentCountReplacesTheTimelinesSegments() {
        val timeline = SegmentedProgressBar(RuntimeEnvironment.getApplication())
        timeline.setNumberOfSegments(3)
        // A second count replaces the first: three segments and then two leave two children, not
        // five.
        timeline.setNumberOfSegments(2)
        assertEquals(2, timeline.childCount)

        // With no segments, setPosition must not throw, because any exception would fail the test,
        // and no children are left.
        timeline.setNumberOfSegments(0)
        timeline.setPosition(1_000)
        assertEquals(0, timeline.childCount)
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
