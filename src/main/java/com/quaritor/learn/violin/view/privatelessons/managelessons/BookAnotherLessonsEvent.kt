/*
 * Singleton upcoming-lessons event, with no data, for booking another lesson.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

object BookAnotherLessonsEvent: ManageUpcomingLessonsEvent()
