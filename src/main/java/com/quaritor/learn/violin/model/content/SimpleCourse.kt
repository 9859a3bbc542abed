/*
 * Holds one course's display and progress values as a mutable record; every property has a
 * default, so an instance can be built empty and filled in field by field.
 */
package com.quaritor.learn.violin.model.content

/**
 * Equality, hashCode and copy cover all seventeen properties; courseTitle and artistName accept
 * null although they start as empty strings.
 */
data class SimpleCourse(
    var index: Int = 0,
    var courseTitle: String? = "",
    var artistName: String? = "",
    var numOfLessons: Int = 0,
    var completionPoints: Int = 0,
    var artistImageUrl: String = "",
    var progressBarColor: String = "#F0F0F0",
    var numCompletedLessons: Int = 0,
    var pointsEarned: Int = 0,
    var courseColor: String = "F0F0F0",
    var showMedal: Boolean = false,
    var medalEarned: Boolean = false,
    var courseHeaderImageUrl: String = "",
    var id: String = "",
    var artistQuote: String = "",
    var isLocked: Boolean = false,
    var isCompleted: Boolean = false
)
