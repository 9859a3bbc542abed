package com.quaritor.learn.violin.model.content

/**
 * Simplified data class of a level's status.
 */
data class SimpleLevelStatus(
    var id: String = "",
    var backgroundImageUrl: String = "",
    var showOutline: Boolean = false,
    var coursesDone: Int = 0,
    var medalsEarned: Int = 0,
    var hasProgress: Boolean = false,
    var level: Int = 0,
    var isCompleted: Boolean = false,
    var isMastered: Boolean = false
)
