/*
 * Declares the song search contract: callers push search or suggestion text in, and read results
 * and failures back from four separate observable streams rather than from return values.
 */
package com.quaritor.learn.violin.model.repository.songs

import com.quaritor.learn.violin.algolia.AlgoliaException
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager
import io.reactivex.Observable

interface SongsRepository {

    fun searchFor(searchText: String, page: Int = 0)

    fun getSuggestionsFor(searchText: String)


    fun shutdownSearchManagerAndClearReferences()


    fun searchResultsObservable(): Observable<AlgoliaSearchManager.AlgoliaSongQueryResults>


    fun searchSuggestionsObservable(): Observable<AlgoliaSearchManager.AlgoliaSearchSuggestionResults>


    fun searchResultsErrorObservable(): Observable<AlgoliaException>


    fun searchSuggestionsErrorObservable(): Observable<AlgoliaException>

}
