/*
 * Event sent by SearchAutoCompleteAdapter with the clicked suggestion's position and actualValue.
 */
package com.quaritor.learn.violin.view.songs

data class SongSuggestionClicked(
    val position: Int,
    val actualValue: String
) : SongsPageEvents()
