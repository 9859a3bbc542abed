/*
 * Describes one search suggestion: the text shown and the value actually used.
 */
package com.quaritor.learn.violin.viewmodel.songs

data class SongsSearchSuggestionModel(
    val displayValue: String = "",
    val actualValue: String = "",
    val state: SongsSearchState = SongsSearchState.VALUE
) {
    companion object {
        /**
         * These markers carry only a state; both of their strings stay empty.
         */
        val LOADING = SongsSearchSuggestionModel(state = SongsSearchState.LOADING)
        val NO_RESULT = SongsSearchSuggestionModel(state = SongsSearchState.NO_RESULT)
    }
}
