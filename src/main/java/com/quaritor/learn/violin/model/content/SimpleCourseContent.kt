/*
 * Holds a course's descriptive values with no completion or points fields, all mutable and
 * defaulted.
 */
package com.quaritor.learn.violin.model.content

/**
 * Equality covers all ten properties; courseTitle, artistName and artistQuote are nullable.
 */
data class SimpleCourseContent(
    var id: String = "",
    var courseTitle: String? = "",
    var artistName: String? = "",
    var numOfLessons: Int = 0,
    var numOfStars: Int = 0,
    var artistImageUrl: String = "",
    var progressBarColor: String = "",
    var courseHeaderImageUrl: String = "",
    var artistQuote: String? = "",
    var index: Int = 0
)
