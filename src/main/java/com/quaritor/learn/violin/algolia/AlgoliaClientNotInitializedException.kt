/*
 * Thrown when searching before the client exists; its cause is an empty Throwable.
 */
package com.quaritor.learn.violin.algolia

data class AlgoliaClientNotInitializedException(
    override val searchedFor: String,
    override val message: String = "Algolia client not initialized"
) : AlgoliaException(searchedFor, message, Throwable())
