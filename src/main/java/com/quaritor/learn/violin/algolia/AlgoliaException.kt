/*
 * Sealed base for search failures, carrying the searched text, message and cause.
 */
package com.quaritor.learn.violin.algolia

sealed class AlgoliaException(
    open val searchedFor: String,
    override val message: String,
    override val cause: Throwable
) : Exception(message, cause)
