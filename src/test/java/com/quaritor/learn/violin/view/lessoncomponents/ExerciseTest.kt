package com.quaritor.learn.violin.view.lessoncomponents

import android.Manifest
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
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A song's exercise from the songs tab: the menu toggle switches between the playboard and the
 * engraved sheet music.
 */
@RunWith(RobolectricTestRunner::class)
class ExerciseTest {
    /** Opens the song's exercise and returns its screen once it shows the playboard. */
    private fun openSongExercise(email: String, title: String): Pair<FragmentActivity, ExerciseFragment> {
        app.signIn(email)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = app.launchHome()
        val songs = activity.openTab(R.id.songsFragment).requireView()
        songs.requireViewById<SearchView>(R.id.searchView).setQuery(title, true)
        waitUntil("the song") { texts(songs.requireViewById(R.id.songsList), R.id.title).contains(title) }
        val list = songs.requireViewById<RecyclerView>(R.id.songsList)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it, R.id.title) == listOf(title) }.performClick()
        waitUntil("the exercise") { activity.navController.currentDestination?.id == R.id.songsExerciseFragment && activity.screen.view != null }
        val exercise = activity.screen as ExerciseFragment
        waitUntil("the playboard") { exercise.childFragmentManager.findFragmentById(R.id.exercise_container) is PlayboardFragment }
        return activity to exercise
    }

    @Test
    fun theMenuToggleSwitchesBetweenPlayboardAndSheetMusic() {
        val (_, exercise) = openSongExercise("ike@example.com", "Hungarian Dance No. 5")
        val root = exercise.requireView()
        val drawer = root as DrawerLayout
        val toggle = root.requireViewById<SwitchCompat>(R.id.sheetMusicToggle)

        drawer.openDrawer(GravityCompat.START, false)
        toggle.performClick()
        drawer.closeDrawer(GravityCompat.START, false)
        waitUntil("the sheet music") { exercise.childFragmentManager.findFragmentById(R.id.exercise_container) is SheetMusicFragment }
        val sheetMusic = exercise.childFragmentManager.findFragmentById(R.id.exercise_container)!!
        waitUntil("the engraved music", timeoutMillis = 20_000) {
            shadowOf(sheetMusic.requireView().requireViewById<WebView>(R.id.webview_sheet_music)).lastLoadDataWithBaseURL?.data?.contains("<svg") == true
        }

        drawer.openDrawer(GravityCompat.START, false)
        toggle.performClick()
        drawer.closeDrawer(GravityCompat.START, false)
        waitUntil("the playboard again") { exercise.childFragmentManager.findFragmentById(R.id.exercise_container) is PlayboardFragment }
    }

    companion object {
        private lateinit var app: AppLaunch

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            app = AppLaunch()
            // Android's own XML parser, which reads a MusicXML file's DOCTYPE without fetching it.
            System.setProperty(XML_PARSER, "org.apache.harmony.xml.parsers.DocumentBuilderFactoryImpl")
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            System.clearProperty(XML_PARSER)
            app.stop()
        }

        private const val XML_PARSER = "javax.xml.parsers.DocumentBuilderFactory"
    }
}
