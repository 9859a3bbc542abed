/*
 * Error state wrapping the throwable from a failed upcoming-lessons load.
 */
package com.quaritor.learn.violin.model.privatelessons

data class PrivateLessonsStateUpcomingLessonsError(val throwable: Throwable) :
  PrivateLessonsStateError()
