package com.quaritor.learn.violin.model.repository.songs

import com.quaritor.learn.violin.algolia.AlgoliaException
import com.quaritor.learn.violin.algolia.AlgoliaSearchManager
import p8.i_2

/**
 * Failures arrive on separate error streams, apart from the result streams. searchFor starts at
 * page 0 unless a page is given.
 */
interface SongsRepository {

    fun searchFor(searchText: String, page: Int = 0)

    fun getSuggestionsFor(searchText: String)


    fun shutdownSearchManagerAndClearReferences()


    fun searchResultsObservable(): i_2<AlgoliaSearchManager.AlgoliaSongQueryResults>


    fun searchSuggestionsObservable(): i_2<AlgoliaSearchManager.AlgoliaSearchSuggestionResults>


    fun searchResultsErrorObservable(): i_2<AlgoliaException>


    fun searchSuggestionsErrorObservable(): i_2<AlgoliaException>

}
