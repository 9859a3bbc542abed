/*
 * Drives a song search screen: a paged song list with a search box and an auto-complete suggestion
 * list, both fed by one view model through observed live data. The view model's page results and
 * errors drive the header text, end-of-results markers and a loading overlay, while user actions
 * go back to the view model as search, paging, reload, click and permission calls. Both adapters
 * share one event listener that routes their clicks to handler methods. The last submitted query
 * is kept so that closing the search restores it, and a touch interceptor overlay is shown while
 * searching so a tap outside the search box can dismiss it.
 */
package com.quaritor.learn.violin.view.songs

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.algolia.AlgoliaException
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.fragment.BasePermissionsDaggerFragment
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.permissions.QUARITOR_PERMISSIONS
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.viewmodel.songs.SongsPagePresentationModel
import com.quaritor.learn.violin.viewmodel.songs.SongsSearchSuggestionModel
import com.quaritor.learn.violin.viewmodel.songs.SongsViewModel
import app.ui.binding.BufferingOverlayBinding
import app.ui.binding.SongSearchBinding
import javax.inject.Inject
import logging.AppLogger
import app.nav.NavigationHolder
import util.smoothScrollToTop
import app.misc.getPluralString

class SongsFragment : BasePermissionsDaggerFragment<SongsViewModel>() {

    /**
     * True when the last visible position reaches the final adapter index, e.g. 20 items with
     * position 19 visible. It is false for any layout manager that is not a LinearLayoutManager.
     */
    fun RecyclerView.isLastItemShowing(): Boolean {
        val layoutManager = this.layoutManager as? LinearLayoutManager ?: return false

        return layoutManager.findLastVisibleItemPosition() >= this.getSafeItemCount() - 1
    }

    /**
     * True whenever position 0 is not the first completely visible item, including when no item is
     * completely visible; this decides whether the back-to-top button is shown.
     */
    private fun RecyclerView.isFistItemAtLeastPartiallyHidden(): Boolean {
        val layoutManager = this.layoutManager as? LinearLayoutManager ?: return false

        return layoutManager.findFirstCompletelyVisibleItemPosition() != 0
    }

    /**
     * Load-more checks run only once scrolling has stopped and the adapter has at least one item,
     * so the last-item test never compares against an index of -1.
     */
    fun RecyclerView.isValidToCheckForLastItem(newState: Int) : Boolean =
        newState == RecyclerView.SCROLL_STATE_IDLE && this.getSafeItemCount() > 0

    private fun RecyclerView.getSafeItemCount() : Int {
        return this.adapter?.itemCount ?: 0
    }

    private var binding: SongSearchBinding? = null
    private var loadingBinding: BufferingOverlayBinding? = null
    private lateinit var songsAdapter: SongsAdapter
    private lateinit var suggestionsAdapter: SearchAutoCompleteAdapter
    /**
     * The eventListener getter builds a new object on every read, so lazy caches one instance, and
     * both adapters get that same listener.
     */
    private val internalEventListener by lazy { eventListener }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Holds the last submitted query. Closing the search view writes it back into the search box,
     * the text-change listener compares against it, and clearing the search resets it to empty.
     */
    private var searchTextBeforeClearing = ""

    companion object {
        fun newInstance() = SongsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NavigationHolder.sharedNavigator?.logNamedEvent("viewSearch")
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = SongSearchBinding.bind(view)
        loadingBinding = BufferingOverlayBinding.bind(view)
    }

    override fun clearViewBindings() {
        super.clearViewBindings()
        binding = null
        loadingBinding = null
    }

    override fun clearReferences() {
        super.clearReferences()
        AppLogger.log("jordan songs fragment clearr references")
        songsAdapter.clearReferences()
        suggestionsAdapter.clearReferences()
    }

    override fun viewModel(): SongsViewModel {
        return ViewModelProvider(this, viewModelFactory)[SongsViewModel::class.java]
    }

    /**
     * Base methods below
     */
    override fun fragmentLayoutId(): Int = R.layout.fragment_songs

    /**
     * The adapters must exist before observers or listeners touch them. The overlay stays visible
     * until a valid page result or an error arrives.
     */
    override fun setup() {
        super.setup()

        setupSuggestionsList()
        setupSongsList()
        showLoadingAnimation()
    }

    override fun setupObservers() {
        super.setupObservers()

        viewModel.songsPageDataModel.observe(viewLifecycleOwner) {
            handleSongsSuccess(it)
        }

        viewModel.autoCompleteResults.observe(viewLifecycleOwner) {
            handleSuggestionsSuccess(it)
        }

        viewModel.songsError.observe(viewLifecycleOwner) {
            handleSongsError(it)
        }

        viewModel.autoCompleteError.observe(viewLifecycleOwner) {
            handleSuggestionsError()
        }

        // Audio permissions are requested only when the view model emits true; the result comes
        // back through the onPermission callbacks below.
        viewModel.checkForPermissionsTrigger.observe(viewLifecycleOwner) {
            if (it) {
                checkAudioPermissions()
            }
        }

        viewModel.exerciseLaunchError.observe(viewLifecycleOwner) {
            if (it) failedToLaunchExercise()
        }
    }

    /**
     * Returns false when there is nothing to close or clear, so the back press can be handled
     * elsewhere.
     */
    override fun onBackPressed(): Boolean {
        return clearSearch()
    }

    /**
     * The overlay is shown again because the view model resumes work once permission is granted.
     */
    override fun onPermissionGranted() {
        showLoadingAnimation()
        viewModel.onPermissionGranted()
    }

    override fun onPermissionDenied() {
        Toast.makeText(
            context,
            R.string.audio_permission_denied_toast,
            Toast.LENGTH_SHORT
        ).show()
        viewModel.onPermissionDenied()
    }

    override fun onPermissionRationaleNeeded() {
        Toast.makeText(
            context,
            R.string.audio_permission_denied_toast,
            Toast.LENGTH_SHORT
        ).show()
        viewModel.onPermissionRationaleNeeded()
    }

    private fun checkAudioPermissions() {
        ensurePermissions(*QUARITOR_PERMISSIONS)
    }

    override fun attachListeners() {
        super.attachListeners()

        binding?.let {
            attachSearchViewListener(it)
            attachTouchInterceptorListener(it)
            attachSongsListScrollListener(it)
            attachScrollToTopListener(it)
            attachClearSearchListener(it)
        }
    }

    /**
     * Detaches everything attachListeners set, so callbacks cannot reach the view bindings after
     * they are cleared.
     */
    override fun clearListeners() {
        super.clearListeners()

        binding?.let {
            binding?.songsList?.clearOnScrollListeners()
            binding?.searchView?.setOnQueryTextListener(null)
            binding?.searchView?.setOnQueryTextFocusChangeListener(null)
            listOf(
                it.backToTop,
                it.backButton,
                it.allSongsCount,
                it.touchInterceptorOnSearch,
            ).forEach { view -> view?.setOnClickListener(null) }
        }
    }

    /**
     * Handlers
     */

    private fun handleSongsSuccess(songsPresentationModel: SongsPagePresentationModel) {
        // The total count and the search-count text are updated before the isValidState check, so
        // they change even when the overlay stays up.
        updateAllSongsCount(songsPresentationModel.totalSongsCount)
        updateSearchResultsText(
            searchTerm = songsPresentationModel.searchedFor,
            searchCount = songsPresentationModel.searchCount
        )

        // A new query is signalled to the adapter before the data replaces the old rows.
        if (songsPresentationModel.isUpdatedQuery) songsAdapter.notifyNewResults()

        songsAdapter.updateData(songsPresentationModel.results)

        // Only a valid state finishes loading; otherwise the overlay keeps showing and the header
        // is left unchanged.
        if (songsPresentationModel.isValidState) {
            if (songsPresentationModel.searchedFor.isEmpty()) {
                // With no search term, the end is reached when every song is loaded, e.g. 50
                // results of 50 total; the back button is hidden and, on a new query, the list
                // jumps to the top.
                if (songsPresentationModel.results.size == songsPresentationModel.totalSongsCount) {
                    songsAdapter.notifyEndOfResults()
                }
                animateTextAndHideBack()
                if (songsPresentationModel.isUpdatedQuery) {
                    binding?.songsList?.scrollToPosition(0)
                    hideBackToTop()
                }
            } else {
                // For a search, the end is compared with the search's own count instead of the
                // total.
                if (songsPresentationModel.results.size == songsPresentationModel.searchCount) {
                    songsAdapter.notifyEndOfResults()
                }
                animateTextAndShowBack()
                if (songsPresentationModel.isUpdatedQuery) {
                    binding?.songsList?.scrollToPosition(0)
                    hideBackToTop()
                }
            }

            stopAndHideLoadingAnimation()
        }
    }

    /**
     * An error hides the search count, since it passes zero, and still hides the overlay. The back
     * button shows only when a search term caused the error.
     */
    private fun handleSongsError(songsError: AlgoliaException) {
        updateSearchResultsText(
            searchTerm = songsError.searchedFor,
            searchCount = 0
        )

        songsAdapter.notifyErrorResults()

        if (songsError.searchedFor.isEmpty()) {
            animateTextAndHideBack()
        } else {
            animateTextAndShowBack()
        }
        stopAndHideLoadingAnimation()
    }

    /**
     * Submitting with true runs onQueryTextSubmit, which starts the search; the view is then
     * closed without restoring the old query.
     */
    private fun handleSongsSuggestionsClicked(song: String) {
        binding?.let { binding ->
            binding.searchView.setQuery(song, true)
            closeSearch(binding, closeSearchView = false, clearSearchViewFocus = true)
        }
    }

    /**
     * The adapter is marked as loading first, so its isWaitingForMoreResults flag blocks repeated
     * requests from the scroll listener.
     */
    private fun handleLoadMoreSongs() {
        songsAdapter.loadingMore()
        viewModel.getNextPage()
    }

    private fun handlePageReload() {
        // show the loading animation
        showLoadingAnimation()

        viewModel.tryReload()
    }

    /**
     * An empty list hides the suggestions, but a non-empty one does not show them; prepareToSearch
     * does that.
     */
    private fun handleSuggestionsSuccess(suggestionModels: List<SongsSearchSuggestionModel>) {
        if (suggestionModels.isEmpty()) {
            binding?.suggestionsList?.gone()
        }
        suggestionsAdapter.updateData(suggestionModels)
    }

    private fun handleSuggestionsError() {
        binding?.suggestionsList?.gone()
        suggestionsAdapter.updateData(listOf())
    }

    private fun handleContactUsClicked() {
        viewModel.contactUsClicked()
    }

    /**
     * The click is logged with the song title, but only the song id goes to the view model.
     */
    private fun handleSongClicked(songModel: SongClicked) {
        NavigationHolder.sharedNavigator?.apply {
            logEvent("clickSearch", mapOf("piece" to songModel.title))
        }
        viewModel.songClicked(songModel.id)
    }

    /**
     * Always hides the suggestions and the touch interceptor. With closeSearchView true, the last
     * submitted query is put back into the box without submitting it.
     */
    private fun closeSearch(
        binding: SongSearchBinding,
        closeSearchView: Boolean,
        clearSearchViewFocus: Boolean
    ) {
        binding.suggestionsList?.gone()
        binding.touchInterceptorOnSearch?.gone()

        if (clearSearchViewFocus) {
            binding.searchView.clearFocus()
        }

        if (closeSearchView) {
            binding.searchView.setQuery(searchTextBeforeClearing, false)
        }
    }

    /**
     * Suggestions appear only if the box already has text; an empty query shows just the
     * interceptor.
     */
    private fun prepareToSearch(binding: SongSearchBinding) {
        binding.touchInterceptorOnSearch?.visible()
        if (binding.searchView?.query?.isNotEmpty() == true) {
            binding.suggestionsList?.visible()
        }
    }

    private fun attachScrollToTopListener(binding: SongSearchBinding) {
        binding.backToTop.setOnClickListener {
            binding.songsList.smoothScrollToTop()
        }
    }

    /**
     * The first tap outside only drops focus; a tap after focus is gone closes the search and
     * restores the last query.
     */
    private fun attachTouchInterceptorListener(binding: SongSearchBinding) {
        binding.touchInterceptorOnSearch.setOnClickListener {
            if (binding.searchView.hasFocus()) {
                binding.searchView.clearFocus()
            } else {
                closeSearch(binding, closeSearchView = true, clearSearchViewFocus = true)
            }
        }
    }

    /**
     * The back button and the all-songs count both clear the current search.
     */
    private fun attachClearSearchListener(binding: SongSearchBinding) {
        listOf(
            binding.backButton,
            binding.allSongsCount
        ).forEach { view ->
            view.setOnClickListener {
                clearSearch()
            }
        }
    }

    private fun attachSearchViewListener(binding: SongSearchBinding) {
        binding.searchView?.apply {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // A blank submit acts like clearing the search. Either way, focus is dropped and
                // the suggestions are hidden without overwriting the submitted text.
                override fun onQueryTextSubmit(query: String): Boolean {
                    if (query.isBlank()) {
                        clearSearch()
                    } else {
                        viewModel.searchFor(query)
                        searchTextBeforeClearing = query
                        showLoadingAnimation()
                    }
                    closeSearch(binding, closeSearchView = false, clearSearchViewFocus = true)
                    return true
                }

                // Restoring the saved query through setQuery fires this callback. When the text
                // equals the saved query and the box has no focus, no suggestions are requested.
                override fun onQueryTextChange(newText: String): Boolean {
                    // If current query and original are same, and searchView does not
                    // have focus, return
                    if (newText == searchTextBeforeClearing && !binding.searchView.hasFocus()) {
                        return false
                    }

                    searchQueryChanged(newText)
                    return false
                }
            })

            // Losing focus while suggestions are visible leaves the search open, so a suggestion
            // can still be picked.
            setOnQueryTextFocusChangeListener { v, hasFocus ->
                AppLogger.log("Alex - Search View has Focus: $hasFocus")
                if (hasFocus) {
                    prepareToSearch(binding)
                } else {
                    if (binding.suggestionsList.visibility != View.VISIBLE) {
                        closeSearch(binding, closeSearchView = true, clearSearchViewFocus = true)
                    }
                }
            }

        }
    }

    /**
     * Every scroll state change refreshes the back-to-top button, but next-page requests happen
     * only at idle, on the last item, and when no page is already pending.
     */
    private fun attachSongsListScrollListener(binding: SongSearchBinding) {
        binding.songsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (recyclerView.isValidToCheckForLastItem(newState)) {
                    if (recyclerView.isLastItemShowing()) {
                        if (!songsAdapter.isWaitingForMoreResults) {
                            handleLoadMoreSongs()
                        }
                    }
                }
                updateBackToTop()
            }
        })
    }

    /**
     * The adapter shows a loading state first. Whitespace-only text closes the suggestions instead
     * of querying, and focus is kept.
     */
    private fun searchQueryChanged(query: String) {
        suggestionsAdapter.loadingSuggestions()
        // If the text is empty, clear the suggestions
        if (query.trim().isNotEmpty()) {
            viewModel.getSuggestionsFor(query)
            binding?.let {
                prepareToSearch(it)
            }
        } else {
            AppLogger.log("Alex - Search Text cleared")
            binding?.let {
                closeSearch(it, closeSearchView = false, clearSearchViewFocus = false)
            }
        }
    }

    /**
     * When suggestions are visible, a call only closes them. Otherwise the view model decides
     * whether there are results to clear, and the box is emptied without submitting.
     */
    private fun clearSearch(): Boolean {
        binding?.let { binding ->
            if (binding.suggestionsList.visibility == View.VISIBLE) {
                // needs to clear search and hide suggestions
                closeSearch(binding = binding, closeSearchView = true, clearSearchViewFocus = true)
            } else {
                // A false return means nothing was cleared, so the overlay and the query stay as
                // they are.
                if (!viewModel.clearOutSearchResults()) {
                    return false
                }

                searchTextBeforeClearing = ""
                showLoadingAnimation()
                binding.searchView.setQuery("", false)
            }

            return true
        }

        return false
    }

    /**
     * Listeners
     */

    private val eventListener: AppEventListener
        get() = object : AppEventListener {
            // Event types not listed here are ignored.
            override fun onEvent(event: Event) {
                if (event is SongSuggestionClicked) {
                    handleSongsSuggestionsClicked(event.actualValue)
                } else if (event is SongNotFoundContactUsClicked || event is NoMatchingSongsFoundContactUsClicked) {
                    handleContactUsClicked()
                } else if (event is SongClicked) {
                    handleSongClicked(event)
                } else if (event is TryReloadClicked) {
                    handlePageReload()
                } else if (event is RetryLoadingMoreClicked) {
                    handleLoadMoreSongs()
                }
            }
        }


    /**
     * Both lists use a vertical LinearLayoutManager, which the scroll helpers above require.
     */
    private fun setupSongsList() {
        songsAdapter = SongsAdapter(internalEventListener)
        binding?.songsList?.apply {
            adapter = songsAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun setupSuggestionsList() {
        suggestionsAdapter = SearchAutoCompleteAdapter(internalEventListener)
        binding?.suggestionsList?.apply {
            adapter = suggestionsAdapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    /**
     * Update UI
     */

    private fun updateSearchResultsText(searchTerm: String, searchCount: Int) {
        // The count label is hidden for the unfiltered list and for searches with zero hits.
        if (searchTerm.isEmpty() || searchCount == 0) {
            binding?.searchResultsCount?.gone()
        } else {
            binding?.searchResultsCount?.apply {
                visible()
                text = resources.getString(R.string.songs_search_count, searchCount)
            }
        }
    }

    private fun updateAllSongsCount(totalSongsCount: Int) {
        // Zero uses its own string resource rather than the plural form.
        binding?.allSongsCount?.text = resources.getPluralString(
                R.plurals.all_songs_count,
                R.string.all_songs_count_zero,
                totalSongsCount
        )
    }

    private fun updateBackToTop() {
        val binding = binding ?: return

        if (binding.songsList.isFistItemAtLeastPartiallyHidden()) {
            binding.backToTop.visible()
        } else {
            hideBackToTop()
        }
    }

    private fun hideBackToTop() {
        binding?.backToTop?.gone()
    }

    private fun showLoadingAnimation() {
        loadingBinding?.bufferingView?.playAnimation()
        loadingBinding?.bufferingGroup?.visible()
        loadingBinding?.bufferingBackground?.visible()
    }

    private fun stopAndHideLoadingAnimation() {
        loadingBinding?.bufferingView?.cancelAnimation()
        loadingBinding?.bufferingGroup?.gone()
        loadingBinding?.bufferingBackground?.gone()
    }

    private fun failedToLaunchExercise() {
        stopAndHideLoadingAnimation()
        context?.let {
            Toast.makeText(it, "Could not launch the exercise. Please try again later", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Header Animations below
     */
    private fun animateTextAndShowBack() {
        // Slides the count text right by the back button's current width and fades the button in;
        // the hide animation reverses both.
        binding?.apply {
            allSongsCount?.animate()?.translationX(backButton.width.toFloat())?.start()
            backButton.animate().alpha(1f).start()
        }
    }

    private fun animateTextAndHideBack() {
        binding?.apply {
            allSongsCount?.animate()?.translationX(0f)?.start()
            backButton.animate().alpha(0f).start()
        }
    }
}
