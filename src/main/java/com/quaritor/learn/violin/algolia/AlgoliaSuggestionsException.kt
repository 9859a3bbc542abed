/*
 * Failure while fetching suggestions; the message includes the searched text.
 */
package com.quaritor.learn.violin.algolia

data class AlgoliaSuggestionsException(
    override val searchedFor: String,
    override val cause: Throwable,
) : AlgoliaException(
    searchedFor,
    "Failed to fetch suggestions for $searchedFor",
    cause
)
