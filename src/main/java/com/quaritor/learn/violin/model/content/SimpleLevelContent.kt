/*
 * Holds a level's descriptive fields, a subset of SimpleLevel's with the same defaults, leaving
 * out progress, lock and image state.
 */
package com.quaritor.learn.violin.model.content

data class SimpleLevelContent(

    var id: String = "",

    var index: Int = 0,

    var title: String? = "",

    var numOfCourses: Int = 0,

    var numOfArtists: Int = 0,

    var outlineColorString: String = "#FFFFFF",

    var totalMedals: Int = 0,

    var headerColorString: String = "#E0E0E0",

    var subtitle: String? = "",

)
