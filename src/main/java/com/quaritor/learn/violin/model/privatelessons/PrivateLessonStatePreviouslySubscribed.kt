/*
 * A not-subscribed state that still holds availableLessons; equality depends on that value alone.
 */
package com.quaritor.learn.violin.model.privatelessons

data class PrivateLessonStatePreviouslySubscribed(
        val availableLessons: UnbookedLessons
) : PrivateLessonStateNotSubscribed()
