package com.quaritor.learn.violin.algolia

/**
 * Holds the search application id, key and both index names.
 */
data class AlgoliaConfig(
    val algoliaApplicationId: String,
    val algoliaAPIKey: String,
    val songsIndexName: String,
    val suggestionsIndexName: String,
)
