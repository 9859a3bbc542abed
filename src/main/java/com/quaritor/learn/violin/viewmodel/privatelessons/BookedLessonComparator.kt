/*
 * Sorts booked lessons by lessonStart, newest first.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import com.quaritor.learn.violin.model.privatelessons.BookedLesson

internal class BookedLessonComparator: Comparator<BookedLesson> {

  override fun compare(
    lhs: BookedLesson,
    rhs: BookedLesson
  ): Int {
    val lhsStartTime = lhs.lessonStart
    val rhsStartTime = rhs.lessonStart
    // Passing rhs before lhs reverses the natural order, so a later start sorts ahead of an
    // earlier one.
    return compareValues(rhsStartTime, lhsStartTime)
  }
}
