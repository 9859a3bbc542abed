/*
 * Turns rapid search and suggestion requests into debounced Algolia queries and broadcasts their
 * outcomes through hot subjects. Each public request goes into a query subject. A debounce
 * subscription held in compositeDisposable waits for 500 ms of quiet, then calls algoliaManager,
 * and the Single's success or failure is pushed onto a result or error subject. Callers should
 * subscribe to the observables before making requests, since PublishSubject replays nothing to
 * late subscribers. The search pipeline is wired at construction, the suggestions pipeline on
 * first use, and shutdownSearchManagerAndClearReferences tears both down.
 */
package com.quaritor.learn.violin.model.repository.songs

import com.quaritor.learn.violin.algolia.AlgoliaException
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSearchSuggestionResults
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager.AlgoliaSongQueryResults
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SongsRepositoryImpl @Inject constructor(private val algoliaManager: AlgoliaSearchManager): SongsRepository {

    private val searchResultSubject          = PublishSubject.create<AlgoliaSongQueryResults>()
    private val searchSuggestionsSubject     = PublishSubject.create<AlgoliaSearchSuggestionResults>()

    /**
     * Failures travel as ordinary onNext items on their own subjects, so an error never terminates
     * the result streams and later searches still reach existing subscribers.
     */
    private val searchResultErrorSubject          = PublishSubject.create<AlgoliaException>()
    private val searchSuggestionsErrorSubject     = PublishSubject.create<AlgoliaException>()

    /**
     * Carries the text together with the page number, destructured back into (query, page) by the
     * debounce subscriber.
     */
    private val searchQuerySubject           = PublishSubject.create<Pair<String, Int>>()
    private val suggestionsQuerySubject      = PublishSubject.create<String>()

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    init {
        subscribeForDebounceSearchQuery()
    }

    // Only the last query within 500 ms triggers a search
    private fun subscribeForDebounceSearchQuery() {
        // Example: searchFor at 0, 200 and 400 ms sends only the 400 ms query, at about 900 ms;
        // debounce without an explicit scheduler fires on RxJava's computation scheduler.
        compositeDisposable.add(
            searchQuerySubject
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe { (query, page) ->
                triggerSearch(query, page)
        })
    }

    // Only the last text within 500 ms triggers a suggestions lookup
    private fun subscribeForDebounceSuggestionsQuery() {
        compositeDisposable.add(
           suggestionsQuerySubject
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribe { query ->
                triggerGetSuggestions(query)
        })
    }

    private fun triggerGetSuggestions(query: String) {
        algoliaManager.searchForAutoComplete(query)
            .subscribe(object: DisposableSingleObserver<AlgoliaSearchSuggestionResults>() {
            override fun onSuccess(results: AlgoliaSearchSuggestionResults) {
                searchSuggestionsSubject.onNext(results)
            }

            override fun onError(e: Throwable) {
                searchSuggestionsErrorSubject.onNext(e as AlgoliaException)
            }
        })
    }

    private fun triggerSearch(query: String, page: Int) {
        algoliaManager.searchFor(query, page)
            .subscribe(object: DisposableSingleObserver<AlgoliaSongQueryResults>() {
            override fun onSuccess(results: AlgoliaSongQueryResults) {
                searchResultSubject.onNext(results)
            }

            override fun onError(e: Throwable) {
                searchResultErrorSubject.onNext(e as AlgoliaException)
            }
        })
    }


    override fun getSuggestionsFor(searchText: String) {
        // No subscriber exists until the first call, so the first request wires the suggestions
        // debounce, and later calls find it already attached.
        if (!suggestionsQuerySubject.hasObservers()) {
            subscribeForDebounceSuggestionsQuery()
        }
        suggestionsQuerySubject.onNext(searchText)
    }

    override fun searchFor(searchText: String, page: Int) {
        if (!searchQuerySubject.hasObservers()) {
            subscribeForDebounceSearchQuery()
        }
        searchQuerySubject.onNext(Pair(searchText, page))
    }

    override fun shutdownSearchManagerAndClearReferences() {
        algoliaManager.close()
        // Disposing drops the debounce subscriptions, so a query still waiting out its 500 ms is
        // never sent.
        compositeDisposable.dispose()
    }

    override fun searchResultsErrorObservable(): Observable<AlgoliaException> =
        searchResultErrorSubject

    override fun searchResultsObservable(): Observable<AlgoliaSongQueryResults> =
        searchResultSubject

    override fun searchSuggestionsErrorObservable(): Observable<AlgoliaException> =
        searchSuggestionsErrorSubject

    override fun searchSuggestionsObservable(): Observable<AlgoliaSearchSuggestionResults> =
        searchSuggestionsSubject


}
