package com.quaritor.learn.violin.model.repository.songs

import com.quaritor.learn.violin.algolia.AlgoliaException
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSearchSuggestionResults
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSongQueryResults
import m9.b_2
import p8.i_2
import s8.a_2
import java.util.concurrent.TimeUnit

class SongsRepositoryImpl(private val algoliaManager: AlgoliaSearchManager): SongsRepository {

    private val searchResultSubject          = b_2.P<AlgoliaSongQueryResults>()
    private val searchSuggestionsSubject     = b_2.P<AlgoliaSearchSuggestionResults>()

    private val searchResultErrorSubject          = b_2.P<AlgoliaException>()
    private val searchSuggestionsErrorSubject     = b_2.P<AlgoliaException>()

    private val searchQuerySubject           = b_2.P<Pair<String, Int>>()
    private val suggestionsQuerySubject      = b_2.P<String>()

    private val compositeDisposable: a_2 = a_2()

    /**
     * Only the search pipeline is set up here. The suggestions pipeline is set up by
     * getSuggestionsFor when its check on the query subject fails.
     */
    init {
        subscribeForDebounceSearchQuery()
    }

    // Only the last query within 500 ms triggers a search
    private fun subscribeForDebounceSearchQuery() {
        compositeDisposable.a(
            searchQuerySubject
            .k(500L, TimeUnit.MILLISECONDS)
            .B { (query, page) ->
                triggerSearch(query, page)
        })
    }

    // Only the last text within 500 ms triggers a suggestions lookup
    private fun subscribeForDebounceSuggestionsQuery() {
        compositeDisposable.a(
           suggestionsQuerySubject
            .k(500L, TimeUnit.MILLISECONDS)
            .B { query ->
                triggerGetSuggestions(query)
        })
    }

    /**
     * Mirrors triggerSearch: suggestions and their failures go to separate subjects.
     */
    private fun triggerGetSuggestions(query: String) {
        algoliaManager.searchSuggestions(query)
            .a(object: io.reactivex.observers.a_2<AlgoliaSearchSuggestionResults>() {
            override fun onSuccess(results: AlgoliaSearchSuggestionResults) {
                searchSuggestionsSubject.onNext(results)
            }

            override fun onError(e: Throwable) {
                searchSuggestionsErrorSubject.onNext(e as AlgoliaException)
            }
        })
    }

    /**
     * A failure is sent as an item on the error subject. It is not sent as an error on the results
     * subject, so that subject is never failed or completed here.
     */
    private fun triggerSearch(query: String, page: Int) {
        algoliaManager.searchSongs(query, page)
            .a(object: io.reactivex.observers.a_2<AlgoliaSongQueryResults>() {
            override fun onSuccess(results: AlgoliaSongQueryResults) {
                searchResultSubject.onNext(results)
            }

            override fun onError(e: Throwable) {
                searchResultErrorSubject.onNext(e as AlgoliaException)
            }
        })
    }


    /**
     * The check runs on every call, so the first call may set up the pipeline before its own text
     * is sent.
     */
    override fun getSuggestionsFor(searchText: String) {
        if (!suggestionsQuerySubject.Q()) {
            subscribeForDebounceSuggestionsQuery()
        }
        suggestionsQuerySubject.onNext(searchText)
    }

    override fun searchFor(searchText: String, page: Int) {
        if (!searchQuerySubject.Q()) {
            subscribeForDebounceSearchQuery()
        }
        // Text and page travel as one pair, so the page that goes through the 500 ms wait always
        // belongs to the text beside it.
        searchQuerySubject.onNext(Pair(searchText, page))
    }

    /**
     * The manager is closed first. Then compositeDisposable ends everything it holds.
     */
    override fun shutdownSearchManagerAndClearReferences() {
        algoliaManager.close()
        compositeDisposable.d()
    }

    override fun searchResultsErrorObservable(): i_2<AlgoliaException> =
        searchResultErrorSubject

    override fun searchResultsObservable(): i_2<AlgoliaSongQueryResults> =
        searchResultSubject

    override fun searchSuggestionsErrorObservable(): i_2<AlgoliaException> =
        searchSuggestionsErrorSubject

    override fun searchSuggestionsObservable(): i_2<AlgoliaSearchSuggestionResults> =
        searchSuggestionsSubject


}
