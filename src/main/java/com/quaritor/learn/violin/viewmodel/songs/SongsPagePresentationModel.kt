/*
 * Describes a song search page; unless set, it has zero searches, no results and is not valid.
 */
package com.quaritor.learn.violin.viewmodel.songs

data class SongsPagePresentationModel(
    val searchedFor: String,
    val totalSongsCount: Int,
    val isUpdatedQuery: Boolean,
    val searchCount: Int = 0,
    val results: List<SongPresentationModel> = emptyList(),
    val isValidState: Boolean = false,
)
