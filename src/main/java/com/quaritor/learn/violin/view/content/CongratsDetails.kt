/*
 * Mutable holder for a completion count, lesson type text and points.
 */
package com.quaritor.learn.violin.view.content

data class CongratsDetails(
    var numberOfCompletions : Int = 0,
    var lessonTypeText : String = "",
    var eligiblePoints : Int = 0
)
