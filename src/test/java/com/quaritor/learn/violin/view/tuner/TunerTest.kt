/*
 * Tests the lesson tuner and the home tab's tuner by feeding the microphone a steady tone: hear
 * writes one second of a sine wave to a WAV file and points a system property at it, and quiet
 * clears that property after each test. startHome signs in, grants microphone permission and
 * launches; pick waits for a string button to be enabled before tapping it. The tests assert the
 * tuner's instructions, navigation to the lesson end or the help screen, and the intro and help
 * videos. The companion keeps one app for the whole class.
 */
package com.quaritor.learn.violin.view.tuner

import android.Manifest
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.core.ExoplayerDialogFragment
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.lessoncomponents.tuner.MenuTunerFragment
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerFragment
import com.quaritor.learn.violin.view.lessoncomponents.tuner.TunerHelpFragment
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.views
import com.quaritor.learn.violin.view.waitUntil
import com.quaritor.learn.violin.view.startLesson
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.sin

/**
 * The tuners as a student reaches them: in a lesson, from the home screen's tuner tab, and their
 * help videos. The microphone hears a tone the test writes to a WAV file.
 */
@RunWith(RobolectricTestRunner::class)
class TunerTest {
    /**
     * A new folder for each test; JUnit deletes it afterwards.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun quiet() {
        // Cleared so a later test does not hear this test's tone.
        System.clearProperty("quaritor.mic.wav")
    }

    /** Makes the microphone hear a steady tone of this pitch. */
    private fun hear(hz: Double, rate: Int = 44100) {
        // A 44-byte header plus one second of 16-bit mono samples: at 44100 Hz that is 88200 data
        // bytes, for 88244 in all.
        val data = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN)
        // A PCM WAV header for one channel of 16-bit samples at this rate; its RIFF size is the
        // file size minus 8, i.e. 36 plus the data bytes.
        data.put("RIFF".toByteArray()).putInt(36 + rate * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(rate * 2)
        // The peak of 12000 stays under the 32767 limit of a 16-bit sample, so toShort never
        // wraps.
        for (i in 0 until rate) data.putShort((12000 * sin(2 * PI * hz * i / rate)).toInt().toShort())
        // The file name comes from the pitch, for example 440.0Hz.wav.
        val wav = folder.newFile("${hz}Hz.wav").apply { writeBytes(data.array()) }
        System.setProperty("quaritor.mic.wav", wav.path)
    }

    private fun startHome(): FragmentActivity {
        app.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        return app.launchHome()
    }

    /** Picks a string once the tuner has made its button active. */
    private fun pick(tuner: View, button: Int) {
        // A tap before the tuner enables the button would be ignored.
        waitUntil("the string's button") { tuner.requireViewById<View>(button).isEnabled }
        tuner.requireViewById<View>(button).performClick()
    }

    @Test
    fun aLessonsTunerTellsTheStringIsInTuneAndContinueSavesTheAttempt() {
        // At 440 Hz the A string reads as in tune.
        hear(440.0)
        val activity = startHome()
        val lessonHost = activity.startLesson(R.id.lesson_title, "Meet your violin").childFragmentManager
            .findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment

        // The lesson's first component, a video sequence, is stepped through to its end. Next on
        // its last video, or the player's end, finishes it: a further next would finish the tuner.
        var finished = false
        // Each check presses next at most once, so the sequence is stepped one video per check
        // until the tuner appears.
        waitUntil("the tuner") {
            val videos = lessonHost.childFragmentManager.primaryNavigationFragment?.view
            val player = videos?.findViewById<StyledPlayerView>(R.id.videoPlayer)?.player
            if (!finished && lessonHost.navController.currentDestination?.id == R.id.videoSequenceFragment && player != null) {
                // Once finished is true it stays true, so no click can reach the tuner's own next.
                finished = player.playbackState == Player.STATE_ENDED || !player.hasNextMediaItem()
                if (player.playbackState != Player.STATE_ENDED) videos.requireViewById<View>(R.id.nextButton).performClick()
            }
            lessonHost.childFragmentManager.primaryNavigationFragment is TunerFragment
        }
        val tuner = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        pick(tuner, R.id.tuner_a_button)
        // 20 seconds instead of the default wait, since the tuner needs time to hear the tone.
        waitUntil("the A string in tune", 20_000) { texts(tuner, R.id.tuner_instructions) == listOf("The A string is in tune") }
        activity.draw("lesson-tuner")

        tuner.requireViewById<View>(R.id.tuner_continue_button).performClick()
        // The end screen must count the tuner's points as well as the videos'.
        waitUntil("the lesson end with the tuner's points too") {
            lessonHost.navController.currentDestination?.id == R.id.endLessonFragment &&
                texts(lessonHost.childFragmentManager.primaryNavigationFragment?.view, R.id.lesson_stars) == listOf("You earned 100 points!")
        }
    }

    @Test
    fun theMenuTunerShowsItsIntroGivesPegAdviceAndShutsDownWhenTheTabIsLeft() {
        // 400 Hz is below 440, so the advice is to tighten the A string.
        hear(400.0)
        val activity = startHome()
        val tuner = activity.openTab(R.id.menuTunerFragment) as MenuTunerFragment

        // The intro video opens by itself here; the help test sets the intro-seen flag so it does
        // not.
        waitUntil("the intro video") { tuner.childFragmentManager.findFragmentByTag("ExoplayerDialogFragment")?.view != null }
        val intro = tuner.childFragmentManager.findFragmentByTag("ExoplayerDialogFragment") as ExoplayerDialogFragment
        assertEquals("Using the tuner", intro.requireArguments().getString("video_title"))
        activity.draw("tuner-video", intro.requireDialog().window!!.decorView)
        // The intro is closed before the string is picked, so it does not cover the tuner.
        intro.requireView().requireViewById<View>(R.id.video_exit_padding).performClick()

        pick(tuner.requireView(), R.id.tuner_a_button)
        waitUntil("peg advice", 20_000) { texts(tuner.view, R.id.tuner_instructions) == listOf("Turn the A peg to tighten the string") }
        activity.draw("menu-tuner")
        // A non-null current background shows the peg is drawn with a turning hint.
        assertNotNull("the A peg shows which way to turn", tuner.requireView().requireViewById<View>(R.id.peg_a).background.current)

        // Switching tabs must put the tuner into its exiting state.
        activity.openTab(R.id.levelsFragment)
        assertTrue(tuner.isExiting)
    }

    @Test
    fun theTunersHelpListsItsVideosAndPlaysThePickedOne() {
        // Marked as seen so no intro dialog covers the help button.
        RuntimeEnvironment.getApplication().setBoolean(QuaritorPersistenceKey.TUNER_INTRO_VID_SEEN, true)
        val activity = startHome()
        val tuner = activity.openTab(R.id.menuTunerFragment).requireView()
        waitUntil("the help button") { tuner.requireViewById<View>(R.id.tuner_help_button).hasOnClickListeners() }
        tuner.requireViewById<View>(R.id.tuner_help_button).performClick()

        // Rows are the direct children of a RecyclerView on the help screen.
        waitUntil("the help list") { activity.screen is TunerHelpFragment && views(activity.screen.view).any { it.parent is RecyclerView } }
        val rows = views(activity.screen.view).filter { it.parent is RecyclerView }
        activity.draw("tuner-help")
        assertEquals(listOf("1", "2"), rows.take(2).map { texts(it, R.id.count_num).single() })
        // The second row's first clickable view plays that row's video.
        views(rows[1]).first { it.hasOnClickListeners() }.performClick()

        val help = activity.screen as TunerHelpFragment
        waitUntil("the video") { help.childFragmentManager.findFragmentByTag("ExoplayerDialogFragment")?.view != null }
        val video = help.childFragmentManager.findFragmentByTag("ExoplayerDialogFragment")!!
        assertEquals("Why tune your violin?", video.requireArguments().getString("video_title"))
        // The video opens as a dialog, so the navigation destination stays on the help screen.
        assertEquals(activity.navController.currentDestination?.id, R.id.tunerHelpFragment)
    }

    /**
     * One app for the class; each test sets its own tone and permission.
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
