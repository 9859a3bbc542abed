/*
 * Lesson categories that the content extensions map to point values and string resources.
 */
package com.quaritor.learn.violin.model.proto.api.content

enum class LessonCategory {
    PLAY,
    LEARN,
    EXERCISE
}
