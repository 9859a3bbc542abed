package com.quaritor.learn.violin.model.content

/**
 * Associates a levelId with all the progress images associated with that level
 */
data class LevelProgressImages(
        val levelId: String,
        var noProgressImage: String = "",
        var inProgressImage: String = "",
        var completeImage: String = ""
)
