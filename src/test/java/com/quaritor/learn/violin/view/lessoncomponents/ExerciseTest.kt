/*
 * Drives the exercise screens end to end against a shared AppLaunch backend under Robolectric.
 * openSongExercise reaches a song's exercise through the songs tab's search. performTheScale runs
 * a levels-tab lesson through its play cover to the scorecard, and returns the pitch score as
 * "pitch/outOf" text. What the microphone hears is taken from the WAV whose path is in the
 * "quaritor.mic.wav" system property; scaleWav generates that file. Robolectric reports no
 * duration for recordings, so giveRecordingsALength patches its metadata while the tests wait for
 * the scorecard and the upload.
 */
package com.quaritor.learn.violin.view.lessoncomponents

import android.Manifest
import android.media.MediaMetadataRetriever
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.lessoncomponents.exercise.ExerciseFragment
import com.quaritor.learn.violin.view.lessoncomponents.playboard.PlayboardFragment
import com.quaritor.learn.violin.view.lessoncomponents.sheetmusic.SheetMusicFragment
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.waitUntil
import com.quaritor.learn.violin.view.startLesson
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import androidx.navigation.fragment.NavHostFragment
import backend.content
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sin

/**
 * A song's exercise from the songs tab: the menu toggle switches between the playboard and the
 * engraved sheet music. A lesson's exercise from the levels tab: a performance is scored from what
 * the microphone hears, its attempt synced and its recording uploaded.
 */
@RunWith(RobolectricTestRunner::class)
class ExerciseTest {
    /**
     * The generated WAV lives in this folder, which JUnit deletes after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @After
    fun quiet() {
        // performTheScale sets the property only when it is given a file, so clearing it here
        // stops a later silent run from hearing the previous test's scale.
        System.clearProperty("quaritor.mic.wav")
    }

    /** Opens the song's exercise and returns its screen once it shows the playboard. */
    private fun openSongExercise(email: String, title: String): Pair<FragmentActivity, ExerciseFragment> {
        app.signIn(email)
        // Granting RECORD_AUDIO through the shadow application means the exercise can use the
        // microphone without a runtime permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = app.launchHome()
        val songs = activity.openTab(R.id.songsFragment).requireView()
        // The catalogue's first page comes first, so that it can't arrive after the search's.
        waitUntil("the catalogue") { texts(songs.requireViewById(R.id.songsList), R.id.title).isNotEmpty() }
        // Passing true submits the query, which starts the search.
        songs.requireViewById<SearchView>(R.id.searchView).setQuery(title, true)
        waitUntil("the song") { texts(songs.requireViewById(R.id.songsList), R.id.title).contains(title) }
        val list = songs.requireViewById<RecyclerView>(R.id.songsList)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it, R.id.title) == listOf(title) }.performClick()
        // The destination can change before the fragment has created its view, so the wait also
        // requires the view to exist.
        waitUntil("the exercise") { activity.navController.currentDestination?.id == R.id.songsExerciseFragment && activity.screen.view != null }
        val exercise = activity.screen as ExerciseFragment
        // The playboard is the child shown first, and the toggle test starts from it.
        waitUntil("the playboard") { exercise.childFragmentManager.findFragmentById(R.id.exercise_container) is PlayboardFragment }
        return activity to exercise
    }

    @Test
    fun theMenuToggleSwitchesBetweenPlayboardAndSheetMusic() {
        val (activity, exercise) = openSongExercise("ike@example.com", "Hungarian Dance No. 5")
        activity.draw("song-playboard")
        val root = exercise.requireView()
        val drawer = root as DrawerLayout
        val toggle = root.requireViewById<SwitchCompat>(R.id.sheetMusicToggle)

        // The drawer is opened and closed without animation around each click, so it changes state
        // at once and no animation has to be waited for.
        drawer.openDrawer(GravityCompat.START, false)
        toggle.performClick()
        drawer.closeDrawer(GravityCompat.START, false)
        waitUntil("the sheet music") { exercise.childFragmentManager.findFragmentById(R.id.exercise_container) is SheetMusicFragment }
        val sheetMusic = exercise.childFragmentManager.findFragmentById(R.id.exercise_container)!!
        // Engraving can take longer than the default wait. Robolectric's WebView shadow keeps the
        // last HTML loaded, and an "<svg" in it marks the music as drawn.
        waitUntil("the engraved music", timeoutMillis = 20_000) {
            shadowOf(sheetMusic.requireView().requireViewById<WebView>(R.id.webview_sheet_music)).lastLoadDataWithBaseURL?.data?.contains("<svg") == true
        }
        activity.draw("song-sheet-music")

        drawer.openDrawer(GravityCompat.START, false)
        toggle.performClick()
        drawer.closeDrawer(GravityCompat.START, false)
        waitUntil("the playboard again") { exercise.childFragmentManager.findFragmentById(R.id.exercise_container) is PlayboardFragment }
    }

    /**
     * Performs the D major scale lesson from the levels tab while the microphone hears the file,
     * and returns the scorecard's pitch score once the run has ended.
     */
    private fun performTheScale(email: String, heard: File?, mode: Int = R.id.performMode): String {
        // A null file leaves the property unset, so the run hears silence.
        heard?.let { System.setProperty("quaritor.mic.wav", it.path) }
        app.signIn(email)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = app.launchHome()
        // Lesson components are the primary navigation fragment of the nested
        // nav_host_lesson_controller, not the activity's current screen.
        val lessonHost = activity.startLesson(R.id.play_lesson_title, SCALE).childFragmentManager
            .findFragmentById(R.id.nav_host_lesson_controller) as NavHostFragment
        waitUntil("the play cover") { lessonHost.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(R.id.performMode) != null }
        val cover = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        // The mode view id decides which label the cover must show before continuing.
        val modeTitle = if (mode == R.id.performMode) "Perform" else "Practice"
        cover.requireViewById<View>(mode).performClick()
        // Continue is pressed only after the chosen mode's title shows, so the run starts in that
        // mode.
        waitUntil("the mode") { texts(cover, R.id.modeTitle) == listOf(modeTitle) }
        activity.draw("play-cover")
        cover.requireViewById<View>(R.id.playCoverContinue).performClick()
        waitUntil("the exercise") { (lessonHost.childFragmentManager.primaryNavigationFragment as? ExerciseFragment)?.view != null }
        val exercise = lessonHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        waitUntil("its sheet music") { exercise.findViewById<View>(R.id.webview_sheet_music)?.isShown == true }
        activity.draw("exercise-$modeTitle")
        // Each poll patches the recordings that exist by then, because new ones appear while the
        // run is going; a full run can take up to 90 seconds.
        waitUntil("the score", 90_000) { giveRecordingsALength(); exercise.findViewById<View>(R.id.pitch_score)?.isShown == true }
        activity.draw("scorecard-$modeTitle")
        // single() expects exactly one pitch score text, in the form "pitch/outOf".
        return texts(exercise, R.id.pitch_score).single()
    }

    /** Robolectric's media retriever reads no file's length: each recording so far is given a run's. */
    private fun giveRecordingsALength() = RuntimeEnvironment.getApplication().filesDir.listFiles()!!.forEach {
        // The duration is in milliseconds, so each file, recording or not, reads as 20 seconds
        // long.
        ShadowMediaMetadataRetriever.addMetadata(it.absolutePath, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000")
    }

    /**
     * Silence while the run starts (two beats before its first) and counts in (two measures), then
     * the scale's notes (D4 E4 F#4 G4 A4 B4 C#5 D5), a quarter note each at 80 bpm.
     */
    private fun scaleWav(): File {
        // 44100 samples per second, mono.
        val rate = 44100
        // At 80 bpm a beat lasts 0.75 s: two beats (1.5 s) plus two 4/4 measures (6 s) give 7.5 s,
        // or 44100 * 15 / 2 = 330750 samples.
        val lead = rate * 15 / 2
        // One quarter note is 0.75 s, or 33075 samples.
        val note = rate * 3 / 4
        // 330750 + 8 * 33075 + 441000 = 1036350 samples. The last 10 seconds are never written,
        // and ByteBuffer.allocate zero-fills them, so the file ends in silence.
        val samples = lead + 8 * note + rate * 10
        // A 44-byte RIFF/WAVE header followed by 2 bytes per 16-bit sample; WAV is little-endian.
        val data = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
        // RIFF size is 36 plus the data bytes. The fmt chunk is 16 bytes and declares PCM (1), one
        // channel, the rate, a byte rate of rate * 2, a block align of 2 and 16 bits per sample.
        data.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(samples * 2)
        repeat(lead) { data.putShort(0) }
        // MIDI 62 to 74 on the major-scale steps, which are the eight notes the doc lists.
        for (midi in listOf(62, 64, 66, 67, 69, 71, 73, 74)) {
            // Equal temperament from A4 = 440 Hz; for example MIDI 62 gives 440 * 2^(-7/12), about
            // 293.66 Hz.
            val hz = 440 * 2.0.pow((midi - 69) / 12.0)
            // An amplitude of 12000 stays well within the 16-bit range of ±32767, so the sine
            // never clips.
            for (i in 0 until note) data.putShort((12000 * sin(2 * PI * hz * i / rate)).toInt().toShort())
        }
        return folder.newFile("scale.wav").apply { writeBytes(data.array()) }
    }

    @Test
    fun aPerformanceThatPlaysTheScaleScoresHighAndIsSyncedWithItsRecording() {
        // The "pitch/outOf" text is split into two Ints.
        val (pitch, outOf) = performTheScale("kai@example.com", scaleWav()).split("/").map(String::toInt)
        // The score must be out of 6 and allows up to two misses.
        assertTrue("pitch $pitch/$outOf", outOf == 6 && pitch >= 4)
        val user = app.server.accounts.byEmail("kai@example.com")!!.id
        // A null since-marker asks for all of the user's attempts; either kind of exercise attempt
        // counts.
        waitUntil("the attempt synced") { app.server.attempts.receivedAfter(user, null).any { it.hasSheetMusicAttempt() || it.hasPlayboardAttempt() } }
        // The upload waits on recordings having a length, so they keep being patched while it
        // waits.
        waitUntil("the recording uploaded", 60_000) { giveRecordingsALength(); app.server.content.audioLogs.isNotEmpty() }
    }

    /** In practice mode a missed note holds the run until the student plays it. */
    @Test
    fun aPracticeRunOfTheScaleReachesItsScorecard() {
        val (pitch, outOf) = performTheScale("pat@example.com", scaleWav(), R.id.practiceMode).split("/").map(String::toInt)
        assertTrue("pitch $pitch/$outOf", outOf == 6 && pitch >= 4)
    }

    @Test
    fun aPerformanceThatHearsSilenceScoresNoPitch() {
        // With no file the microphone hears nothing, so every scored note misses.
        assertEquals("0/6", performTheScale("lou@example.com", null))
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

        /**
         * The lesson title that startLesson finds in the levels list.
         */
        private const val SCALE = "Perform: D major scale"
    }
}
