/*
 * Mutable course progress record; every field has a default, so it can be created with no
 * arguments and filled in afterwards.
 */
package com.quaritor.learn.violin.model.content

data class SimpleCourseStatus(
        var id: String = "",
        var numCompletedLessons: Int = 0,
        var numEarnedStars: Int = 0,
        var courseColor: String = "",
        var showMedal: Boolean = false,
        var medalEarned: Boolean = false,
        var isCompleted: Boolean = false
)
