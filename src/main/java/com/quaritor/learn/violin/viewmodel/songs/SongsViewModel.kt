/*
 * Drives the songs screen: it sends song searches and suggestion queries to SongsRepository,
 * listens on the repository's result and error streams, and turns the replies into LiveData that
 * the screen observes. It keeps two separate result stores, each with its own page counters. One
 * holds the browse list for an empty query and the other holds a typed search. Because of this
 * split, leaving a search can show the browse list again without fetching it. Pages arrive one at
 * a time and are appended, and page 0 restarts a list. Tapping a song raises a permission check;
 * once permission is granted, the song's lesson component is downloaded and set as current, and
 * the exercise screen opens.
 */
package com.quaritor.learn.violin.viewmodel.songs

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.misc.getLocalizedString
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.algolia.AlgoliaException
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSearchSuggestion
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSearchSuggestionResults
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSongQueryResults
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.songs.SongsRepository
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.songs.LessonComponentDownloader
import com.quaritor.learn.violin.model.songs.SongDifficultyModel
import com.quaritor.learn.violin.model.songs.SongModel
import com.quaritor.learn.violin.model.state.PresentationType
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.observers.DisposableSingleObserver
import logging.AppLogger
import util.openIntercomHome
import javax.inject.Inject

class SongsViewModel @Inject constructor(
    private val lessonComponentDownloader: LessonComponentDownloader,
    private val contentManager: ContentManager,
    private val navigationDispatcher: NavigationCommandSink,
    private val songsRepository: SongsRepository
) : BaseViewModel() {

    /**
     * Page counters for the browse list (empty query); getNextPage reads them to decide whether
     * another page exists.
     */
    private var totalNumberOfPages = 0
    private var currentPageNumber = 0

    /**
     * Page counters for a typed search, kept apart from the browse counters so a search does not
     * disturb browse paging.
     */
    private var totalNumberOfSearchPages = 0
    private var currentSearchPageNumber = 0

    /**
     * Updated only from empty-query responses, so it stays the size of the whole catalogue while a
     * search is shown.
     */
    private var totalSongsCount = 0

    /**
     * Empty means browse mode; it selects which store and counters getNextPage and tryReload use.
     */
    private var currentQuery = ""

    private var currentSuggestionsQuery = ""

    /**
     * Song id and lesson component URL of the tapped song, held while the permission check runs.
     */
    private var selectedSongDetails: Pair<String, String>? = null

    private val _songsPageDataModel =
        MutableLiveData(
            SongsPagePresentationModel("", totalSongsCount, true)
        )

    private val _autoCompleteResults = MutableLiveData<List<SongsSearchSuggestionModel>>()

    private val _songsError = MutableLiveData<AlgoliaException>()

    private val _suggestionsError = MutableLiveData<AlgoliaException>()

    private val _checkForPermissionTrigger = MutableLiveData(false)

    private val _exerciseLaunchError = MutableLiveData(false)

    /**
     * Browse-mode store: raw models and their presentation form. These survive reset so
     * clearOutSearchResults can post them again.
     */
    private val results = arrayListOf<SongModel>()

    private val transformedResults = arrayListOf<SongPresentationModel>()

    /**
     * Search-mode store, emptied by reset and on each page 0 of a search.
     */
    private val searchedResults = arrayListOf<SongModel>()

    private val searchedAndTransformedResults = arrayListOf<SongPresentationModel>()

    val songsPageDataModel: LiveData<SongsPagePresentationModel>
        get() = _songsPageDataModel

    val autoCompleteResults: LiveData<List<SongsSearchSuggestionModel>>
        get() = _autoCompleteResults

    val autoCompleteError : LiveData<AlgoliaException>
        get() = _suggestionsError.distinctUntilChanged()

    val checkForPermissionsTrigger: LiveData<Boolean>
        get() = _checkForPermissionTrigger.distinctUntilChanged()

    val exerciseLaunchError: LiveData<Boolean>
        get() = _exerciseLaunchError.distinctUntilChanged()

    val songsError: LiveData<AlgoliaException>
        get() = _songsError.distinctUntilChanged()

    /**
     * The handlers are attached before the first request goes out, then the browse list's first
     * page is requested.
     */
    init {
        subscribeForSongsResponse()
        subscribeForSuggestionsResponse()
        searchFor("")
    }

    /**
     * Strips search highlight markers, e.g. "Ode to <em>Jo</em>y" becomes "Ode to Joy", the value
     * used as the real query.
     */
    private fun clearHighlight(string: String) =
        string.replace("<em>", "").replace("</em>", "")

    /**
     * Swaps search highlight markers for the screen's own tags, e.g. "<em>Jo</em>" becomes
     * "<text_l>Jo</text_l>".
     */
    private fun replaceHighlight(string: String) =
        string.replace("<em>", HIGHLIGHT_TAG_OPEN)
            .replace("</em>", HIGHLIGHT_TAG_CLOSE)

    /**
     * Drops the pending song so a later grant cannot launch a stale selection.
     */
    private fun clearPermissionsTrigger() {
        _checkForPermissionTrigger.postValue(false)
        selectedSongDetails = null
    }

    /**
     * Entries without a title are skipped; distinct drops repeats by the model's equality, since
     * several hits can share a title.
     */
    private fun getTitleSuggestions(algoliaSearchSuggestionResults: List<AlgoliaSearchSuggestion>): List<SongsSearchSuggestionModel> =
        algoliaSearchSuggestionResults
            .filter {
                it.title != null
            }.map {
                (it.title ?: "").let { s ->
                    SongsSearchSuggestionModel(
                        displayValue = replaceHighlight(s),
                        actualValue = clearHighlight(s)
                    )
                }
            }.distinct()

    /**
     * Same as titles, but the display text gets a trailing label naming the composer category.
     */
    private fun getComposerSuggestions(algoliaSearchSuggestionResults: List<AlgoliaSearchSuggestion>): List<SongsSearchSuggestionModel> =
        algoliaSearchSuggestionResults
            .filter {
                it.composer != null
            }.map {
                (it.composer ?: "").let { s ->
                    SongsSearchSuggestionModel(
                        displayValue = replaceHighlight(s) + " <text_xs>in Composers</text_xs>",
                        actualValue = clearHighlight(s)
                    )
                }
            }.distinct()

    /**
     * Only the first genre of each hit is offered as a suggestion.
     */
    private fun getGenreSuggestions(algoliaSearchSuggestionResults: List<AlgoliaSearchSuggestion>): List<SongsSearchSuggestionModel> {
        return algoliaSearchSuggestionResults
            .filter {
                it.genres.isNotEmpty()
            }.map {
                (it.genres.firstOrNull() ?: "").let { s ->
                    SongsSearchSuggestionModel(
                        displayValue = replaceHighlight(s) + " <text_xs>in Genres</text_xs>",
                        actualValue = clearHighlight(s)
                    )
                }
            }.distinct()
    }

    /**
     * Missing song or component values become empty strings, so the bundle always carries all four
     * keys.
     */
    private fun getNavigationArguments(
        song: SongModel?,
        lessonComponent: LessonComponentModel?
    ): Bundle {
        val componentId = lessonComponent?.identification?.seriesId.orEmpty()
        val sourceName = song?.title?.getLocalizedString().orEmpty()
        val componentName = lessonComponent?.exercise?.title?.getLocalizedString().orEmpty()

        return bundleOf(
            "componentId" to componentId,
            "exerciseSourceName" to sourceName,
            "exerciseComponentName" to componentName,
            "exerciseLaunchedFrom" to "Songs"
        )
    }

    /**
     * Search results are checked before the browse list, so a song present in both is taken from
     * the search store; returns null if neither has the id.
     */
    private fun getSongForId(songId: String): SongModel? {
        return (searchedResults + results).firstOrNull {
            it.identification.seriesId == songId
        }
    }

    private fun getTotalSongsCount(algoliaSongQueryResults: AlgoliaSongQueryResults) {
        if (algoliaSongQueryResults.query.isEmpty()) {
            totalSongsCount = algoliaSongQueryResults.numberOfHits
        }
    }

    /**
     * The error is posted so the screen can react; suggestion state is left unchanged.
     */
    private fun handleSearchSuggestionsFailureResponse(exception: AlgoliaException) {
        AppLogger.log("Tobin: $exception")
        _suggestionsError.postValue(exception)
    }

    /**
     * Titles come first, then composers, then genres, cut to 10 overall; e.g. 8 titles and 5
     * composers give all 8 titles and the first 2 composers, and no genres.
     */
    private fun handleSearchSuggestionsSuccessResponse(it: AlgoliaSearchSuggestionResults) {
        val results = listOf(
            getTitleSuggestions(it.results),
            getComposerSuggestions(it.results),
            getGenreSuggestions(it.results)
        )
            .flatten()
            .take(10)

        _autoCompleteResults.postValue(
            results
        )
    }

    /**
     * The failed term is stored as the current query so tryReload repeats that same search.
     */
    private fun handleSongsFailureResponse(exception: AlgoliaException) {
        AppLogger.log("Tobin: $exception")
        currentQuery = exception.searchedFor
        _songsError.postValue(exception)
    }

    private fun handleSongsSuccessResponse(algoliaSongQueryResults: AlgoliaSongQueryResults) {
        AppLogger.log("Tobin: Songs result for ${algoliaSongQueryResults.query}")
        // True when the incoming query differs from the one stored before this response.
        val queryIsSame = currentQuery != algoliaSongQueryResults.query
        currentQuery = algoliaSongQueryResults.query

        // Must run before the lists are chosen so the page counters match this response.
        parseSongsMetaData(algoliaSongQueryResults)

        // An empty query means the response belongs to the browse list, not to a search.
        val isNotAQueriedSearch = algoliaSongQueryResults.query.isEmpty()

        val resultsList = if (isNotAQueriedSearch) {
            results
        } else {
            searchedResults
        }

        val transformedResultsList = if (isNotAQueriedSearch) {
            transformedResults
        } else {
            searchedAndTransformedResults
        }

        // Pages are appended, not replaced, so getNextPage builds a growing list; a first page
        // starts the list again.
        if (algoliaSongQueryResults.page == 0) {
            resultsList.clear()
            transformedResultsList.clear()
        }
        resultsList.addAll(algoliaSongQueryResults.results)

        val transformedResultsData = algoliaSongQueryResults.results
            .map { transformSongModelToSongData(it) }

        transformedResultsList.addAll(
            transformedResultsData
        )

        // The whole accumulated list is posted, not just the new page.
        _songsPageDataModel.postValue(
            SongsPagePresentationModel(
                algoliaSongQueryResults.query,
                totalSongsCount,
                queryIsSame,
                algoliaSongQueryResults.numberOfHits,
                transformedResultsList,
                true
            )
        )
    }

    private fun parseSongsMetaData(algoliaSongQueryResults: AlgoliaSongQueryResults) {
        getTotalSongsCount(algoliaSongQueryResults)
        val isNotAQueriedSearch = algoliaSongQueryResults.query.isEmpty()

        if (isNotAQueriedSearch) {
            totalNumberOfPages = algoliaSongQueryResults.numberOfPages
            currentPageNumber = algoliaSongQueryResults.page
        } else {
            totalNumberOfSearchPages = algoliaSongQueryResults.numberOfPages
            currentSearchPageNumber = algoliaSongQueryResults.page
        }
    }

    /**
     * Clears only search state; the browse list and its counters are kept so they can be shown
     * again.
     */
    private fun reset() {
        resetSongsResponse()
        totalNumberOfSearchPages = 0
        currentSearchPageNumber = 0
        searchedResults.clear()
        searchedAndTransformedResults.clear()
        currentQuery = ""
    }

    /**
     * Responses arrive on these streams rather than as return values of searchFor, so every
     * request, including paging, ends in these handlers.
     */
    private fun subscribeForSongsResponse() {
        addDisposable(songsRepository.searchResultsObservable()
            .subscribe(this::handleSongsSuccessResponse))
        addDisposable(songsRepository.searchResultsErrorObservable()
            .subscribe(this::handleSongsFailureResponse))
    }

    private fun subscribeForSuggestionsResponse() {
        addDisposable(songsRepository.searchSuggestionsObservable()
            .subscribe(this::handleSearchSuggestionsSuccessResponse))
        addDisposable(songsRepository.searchSuggestionsErrorObservable()
            .subscribe(this::handleSearchSuggestionsFailureResponse))
    }

    /**
     * Genres are joined with the default ", " separator; the difficulty number becomes both text
     * and a difficulty model.
     */
    private fun transformSongModelToSongData(song: SongModel): SongPresentationModel {
        return SongPresentationModel(
            id = song.identification.seriesId,
            title = song.title.getLocalizedString(),
            composer = song.composer.getLocalizedString(),
            difficultyNumber = song.difficulty.toString(),
            difficultyModel = SongDifficultyModel.getDifficultyModelFor(song.difficulty),
            genres = song.genres.joinToString {
                it.getLocalizedString()
            }
        )
    }

    /**
     * Returns true only when a search was active. It then shows the kept browse list again with
     * its hit count set to the catalogue total, and returns false in browse mode.
     */
    fun clearOutSearchResults(): Boolean {
        return if (currentQuery.isNotEmpty()) {
            reset()
            _songsPageDataModel.postValue(
                SongsPagePresentationModel(
                    "", totalSongsCount, true, totalSongsCount, transformedResults, true
                )
            )
            true
        } else {
            false
        }
    }

    /**
     * Uses the counters of the current mode; e.g. page 2 of 5 requests page 3, while on page 4 of
     * 5, 4 < 4 fails and nothing is sent.
     */
    fun getNextPage() {
        val pageNumber =
            if (currentQuery.isEmpty()) currentPageNumber else currentSearchPageNumber
        val totalPageNumber =
            if (currentQuery.isEmpty()) totalNumberOfPages else totalNumberOfSearchPages
        if (pageNumber < totalPageNumber - 1) {
            getSongsFor(currentQuery, pageNumber + 1)
        }
    }

    /**
     * The query is stored and the request sent; the reply arrives through
     * handleSearchSuggestionsSuccessResponse.
     */
    fun getSuggestionsFor(query: String) {
        currentSuggestionsQuery = query
        getSearchSuggestionsFor(query)
    }

    /**
     * Reads the pair at the time of the call, so clearing the selection right afterwards does not
     * affect the running download.
     */
    fun onPermissionGranted() {
        selectedSongDetails?.apply {
            addDisposable(lessonComponentDownloader.downloadLessonComponentForSong(
                first, second
            ).subscribeWith(object : DisposableSingleObserver<LessonComponentDownloader.Companion.Result>() {
                override fun onSuccess(resultDownload: LessonComponentDownloader.Companion.Result) {
                    // A result without a lesson component is treated as a launch failure.
                    resultDownload.lessonComponent?.apply {
                        contentManager.setCurrentLessonComponent(this, true, PresentationType.SONGS)
                        val extras = getNavigationArguments(getSongForId(resultDownload.songId), this)
                        navigationDispatcher.postCommand {
                            it.navigateSafely(R.id.action_songs_exercise, extras)
                        }
                        _exerciseLaunchError.postValue(false)
                    } ?: run {
                        _exerciseLaunchError.postValue(true)
                    }

                }

                override fun onError(e: Throwable) {
                    AppLogger.logError(e)
                    _exerciseLaunchError.postValue(true)
                }

            }))
        }
        // Runs at once, without waiting for the download, so the permission trigger resets even
        // while the download is in progress.
        clearPermissionsTrigger()
    }

    /**
     * Resets search state first, so the first page of the new query starts from an empty list.
     */
    fun searchFor(query: String) {
        reset()
        getSongsFor(query)
    }

    /**
     * An unknown id does nothing; otherwise it clears any old launch error and asks the screen to
     * check permissions.
     */
    fun songClicked(id: String) {
        getSongForId(id)?.apply {
            _exerciseLaunchError.postValue(false)
            _checkForPermissionTrigger.postValue(true)
            selectedSongDetails = Pair(id, lessonComponentUrl)
        }
    }

    private fun getSearchSuggestionsFor(query: String) {
        songsRepository.getSuggestionsFor(query)
    }

    private fun getSongsFor(query: String, page: Int = 0) {
        songsRepository.searchFor(query, page)
    }

    private fun resetSongsResponse() {
        _songsPageDataModel.postValue(
            SongsPagePresentationModel("", totalSongsCount, true)
        )
    }

    /**
     * Shuts down the repository's search manager when the view model releases its references.
     */
    override fun clearReferences() {
        songsRepository.shutdownSearchManagerAndClearReferences()
    }

    fun contactUsClicked() {
        openIntercomHome()
    }

    fun onPermissionDenied() {
        clearPermissionsTrigger()
    }

    fun onPermissionRationaleNeeded() {
        clearPermissionsTrigger()
    }

    /**
     * Repeats the current query from page 0, e.g. after a failure.
     */
    fun tryReload() {
        searchFor(currentQuery)
    }

    /**
     * The screen's highlight tags that replace the search's <em> markers in suggestion text.
     */
    companion object {
        private const val HIGHLIGHT_TAG_OPEN = "<text_l>"
        private const val HIGHLIGHT_TAG_CLOSE = "</text_l>"
    }
}
