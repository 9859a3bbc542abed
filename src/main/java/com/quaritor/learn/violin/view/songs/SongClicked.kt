/*
 * Songs-page event naming a clicked song by id and title.
 */
package com.quaritor.learn.violin.view.songs

data class SongClicked(
    val id: String,
    val title: String
) : SongsPageEvents()
