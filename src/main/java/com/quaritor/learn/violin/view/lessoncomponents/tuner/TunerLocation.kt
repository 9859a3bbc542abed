package com.quaritor.learn.violin.view.lessoncomponents.tuner

/**
 * Enum representing the different locations from which a user can invoke the tuner.
 */
enum class TunerLocation {
    /**
     * Lets callers tell whether the tuner was opened from the menu or a lesson.
     */
    MENU,
    LESSON
}
