/*
 * Holds one level's display settings and progress counts; every property has a default, so a
 * no-argument instance can be built and filled in later.
 */
package com.quaritor.learn.violin.model.content

/**
 * Equality and hashCode use every var field, so changing one after hashing changes the hash.
 */
data class SimpleLevel(

    var id: String = "",

    var index: Int = 0,

    var title: String? = "",

    var numOfCourses: Int = 0,

    var numOfArtists: Int = 0,

    var backgroundImageUrl: String = "",

    var outlineColorString: String = "#FFFFFF",

    var showOutline: Boolean = false,

    var coursesCompleted: Int = 0,

    var medalsEarned: Int = 0,

    var totalMedals: Int = 0,

    var headerColorString: String = "#E0E0E0",

    var showBadges: Boolean = false,

    var isLocked: Boolean = false,

    var subtitle: String? = "",

    var placeHolderResId: Int = -1,

    var isCompleted: Boolean = false,

    var isMastered: Boolean = false
)
