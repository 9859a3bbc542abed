/*
 * Opens the songs tab for a signed-in student and drives the search box, the suggestions list and
 * the songs list against the test server's catalogue of 25 songs served 10 to a page. The helpers
 * read titles and the adapter's row count, submit queries and scroll to the last row to trigger
 * the next page. Assertions cover the visible texts and, where paging matters, the queries that
 * the server recorded. The companion shares one server across tests, each of which uses its own
 * email.
 */
package com.quaritor.learn.violin.view.songs

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import backend.songsSearch
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.MainActivity
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.texts
import com.quaritor.learn.violin.view.views
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The songs tab from the app's start for a returning student, with the search stand-in and the
 * song components of the backend replacement (25 songs, 10 a page): searching page by page,
 * suggestions while typing, picking a song; and the rules for the last page and an empty result.
 */
@RunWith(RobolectricTestRunner::class)
class SongsTest {

    private fun openSongs(email: String): Pair<FragmentActivity, View> {
        app.signIn(email)
        val activity = app.launchHome()
        val songs = activity.openTab(R.id.songsFragment).requireView()
        // Returning only after the first titles appear means every test starts from a loaded
        // catalogue.
        waitUntil("the catalogue's first page") { titles(songs).isNotEmpty() }
        return activity to songs
    }

    /**
     * Titles are read inside the songs list only, so suggestion texts elsewhere on screen are not
     * counted.
     */
    private fun titles(songs: View) = texts(songs.requireViewById(R.id.songsList), R.id.title)

    /**
     * The adapter's item count also includes rows not laid out on screen, unlike the list's
     * childCount.
     */
    private fun rowCount(songs: View) = songs.requireViewById<RecyclerView>(R.id.songsList).adapter!!.itemCount

    private fun search(songs: View, query: String) =
        songs.requireViewById<SearchView>(R.id.searchView).setQuery(query, true)

    private fun scrollToTheEnd(songs: View) {
        val list = songs.requireViewById<RecyclerView>(R.id.songsList)
        // The target is the last adapter position; reaching it is what asks for the next page.
        list.smoothScrollToPosition(list.adapter!!.itemCount - 1)
    }

    @Test
    fun aQueryListsItsMatchesAndScrollingToTheEndLoadsTheNextPageButNoneAfterTheLast() {
        val (_, songs) = openSongs("ada@example.com")
        assertEquals(listOf("25 songs"), texts(songs, R.id.allSongsCount))
        assertEquals("Ode to Joy", titles(songs).first())
        (songs.context as FragmentActivity).draw("songs")

        search(songs, "classical")
        // Sixteen matches at 10 a page: the first page fills 10 rows.
        waitUntil("the first page of matches") { texts(songs, R.id.searchResultsCount) == listOf("16 results") && rowCount(songs) == 10 }
        scrollToTheEnd(songs)
        // Sixteen matches plus one end-of-list row make 17.
        waitUntil("the second page and the end of the list") { rowCount(songs) == 17 }

        scrollToTheEnd(songs)
        waitUntil("the last match and the end row in view") {
            titles(songs).lastOrNull() == "Gavotte" && views(songs).any { it.id == R.id.thirdRow } &&
                songs.requireViewById<RecyclerView>(R.id.songsList).scrollState == RecyclerView.SCROLL_STATE_IDLE
        }
        // Waiting 1.5 seconds after settling gives any late page request time to arrive before the
        // counts are checked.
        val settled = System.currentTimeMillis() + 1500
        waitUntil("longer than the search's debounce") { System.currentTimeMillis() > settled }
        assertEquals(17, rowCount(songs))
        // Pages 0 and 1 hold all 16 matches; a request for page 2 would break this.
        assertEquals(listOf(0, 1), app.server.songsSearch.queries.filter { it.indexName == "songs" && it.text == "classical" }.map { it.params["page"]?.toInt() })
    }

    @Test
    fun aQueryWithNoMatchesShowsTheNoMatchesRow() {
        val (_, songs) = openSongs("cy@example.com")
        search(songs, "zzz")
        waitUntil("the no-matches row") { views(songs).any { it.id == R.id.ctaContactUs } }
        (songs.context as FragmentActivity).draw("songs-no-matches")
        // The one row is the no-matches row.
        assertEquals(1, rowCount(songs))
        assertEquals(View.GONE, songs.requireViewById<View>(R.id.searchResultsCount).visibility)
        // The total stays at 25 while the results count is hidden.
        assertEquals(listOf("25 songs"), texts(songs, R.id.allSongsCount))
    }

    @Test
    fun typingShowsSuggestionsAndPickingOneSearchesForIt() {
        val (_, songs) = openSongs("dee@example.com")
        // false types the query without submitting it, so only suggestions appear.
        songs.requireViewById<SearchView>(R.id.searchView).setQuery("ba", false)
        val suggestions = songs.requireViewById<RecyclerView>(R.id.suggestionsList)
        waitUntil("the suggestions for ba") {
            texts(suggestions, R.id.suggestion) == listOf("Johann Sebastian Bach in Composers", "Ballad in Genres", "Ballet in Genres")
        }
        assertEquals(View.VISIBLE, suggestions.visibility)

        // Row 0 is the composer suggestion; picking it runs a search for that composer.
        suggestions.getChildAt(0).performClick()
        waitUntil("the composer's songs") { texts(songs, R.id.searchResultsCount) == listOf("2 results") }
        assertEquals(listOf("Air on the G String", "Jesu, Joy of Man's Desiring"), titles(songs))
        // Picking a suggestion hides the list.
        assertEquals(View.GONE, suggestions.visibility)
    }

    @Test
    fun pickingASongDownloadsItsFilesAndLaunchesItsExercise() {
        val context = RuntimeEnvironment.getApplication()
        // Microphone permission is granted before the song is picked.
        shadowOf(context).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val (activity, songs) = openSongs("eve@example.com")
        val list = songs.requireViewById<RecyclerView>(R.id.songsList)
        (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it, R.id.title) == listOf("Ode to Joy") }.performClick()

        val commands = (activity as MainActivity).navigationReceiver.getNavigationCommands()
        waitUntil("the exercise is asked for") { commands.value != null }
        val asked = mutableListOf<Pair<Int, Bundle?>>()
        // The command is run against a NavController that records each navigate call instead of
        // navigating.
        commands.value!!.invoke(object : NavController(activity) {
            override fun navigate(resId: Int, args: Bundle?, navOptions: NavOptions?) {
                asked += resId to args
            }
        })
        // single() also asserts that the command navigated exactly once.
        assertEquals(R.id.action_songs_exercise, asked.single().first)
        assertEquals("song-001-lc", asked.single().second!!.getString("componentId"))
        assertEquals("Ode to Joy", asked.single().second!!.getString("exerciseSourceName"))
        assertEquals("Songs", asked.single().second!!.getString("exerciseLaunchedFrom"))
        // The component's id and title come from the downloaded component itself.
        assertEquals("Ode to Joy", asked.single().second!!.getString("exerciseComponentName"))
    }

    /**
     * Shared for the class; tests keep their data apart by email.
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
