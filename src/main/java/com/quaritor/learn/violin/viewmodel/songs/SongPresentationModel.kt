/*
 * Holds a song's display fields as ready-made strings next to its difficulty model.
 */
package com.quaritor.learn.violin.viewmodel.songs

import com.quaritor.learn.violin.model.songs.SongDifficultyModel

data class SongPresentationModel(
    val id: String,
    val title: String,
    val composer: String,
    val difficultyNumber: String,
    val difficultyModel: SongDifficultyModel,
    val genres: String,
) {
    companion object {
        /**
         * A blank placeholder with empty strings and SongDifficultyModel.EMPTY.
         */
        val empty = SongPresentationModel(
            id = "",
            title = "",
            composer = "",
            difficultyNumber = "",
            difficultyModel = SongDifficultyModel.EMPTY,
            genres = "",
        )
    }
}
