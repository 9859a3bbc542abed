package com.quaritor.learn.violin.model.content

/**
 * Declaration order sets category order in ComparatorCompositionLessonCategory; reordering entries
 * reorders categories.
 */
enum class LessonStatusType {
    LEARN,
    EXERCISES,
    PLAY,
    EXERCISES_REVIEW,
    LEARN_REVIEW;

    companion object {
        val lessonTypeToCategoryIconColorString = hashMapOf(
            LEARN to "#ED562A",
            EXERCISES to "#FCBC10",
            PLAY to "#0A6F6C",
            EXERCISES_REVIEW to "#FCBC10",
            LEARN_REVIEW to "#281F5D"
        )

        // Maps what title to give to a category depending on the type of lessons in the category.
        val lessonTypeToCategoryTitleString = hashMapOf(
            LEARN to "Learn",
            EXERCISES to "Daily Exercise",
            PLAY to "Play",
            EXERCISES_REVIEW to "Daily Exercise",
            LEARN_REVIEW to "Review"
        )
    }
}
