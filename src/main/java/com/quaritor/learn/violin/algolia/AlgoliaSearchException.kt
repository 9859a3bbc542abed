/*
 * Failure on one page of results; the message names the page and the searched text.
 */
package com.quaritor.learn.violin.algolia

data class AlgoliaSearchException(
    override val searchedFor: String,
    val pageNumber: Int,
    override val cause: Throwable,
) : AlgoliaException(
    searchedFor,
    message = "Failed to get results of page $pageNumber for $searchedFor",
    cause
)
