package com.quaritor.learn.violin.model.state

/**
 * Denotes what type of screen is being presented.
 */
enum class PresentationType(val typeId: String) {
    /**
     * Each constant carries a lowercase string id separate from its enum name.
     */
    COURSES("courses"),
    SONGS("songs"),
    UNKNOWN("unknown")
}
