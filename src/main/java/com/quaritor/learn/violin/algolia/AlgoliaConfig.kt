package com.quaritor.learn.violin.algolia

import io.ktor.client.HttpClientConfig

/**
 * Holds the search application id, key and both index names, and the search client's HTTP setup
 * (null keeps the client's own).
 */
data class AlgoliaConfig(
    val algoliaApplicationId: String,
    val algoliaAPIKey: String,
    val songsIndexName: String,
    val suggestionsIndexName: String,
    val httpClientConfig: (HttpClientConfig<*>.() -> Unit)? = null,
)
