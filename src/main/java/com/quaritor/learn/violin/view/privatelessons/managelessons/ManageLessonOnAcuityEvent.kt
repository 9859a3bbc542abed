/*
 * Upcoming-lessons event carrying a lesson id and its confirmationPage value.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

data class ManageLessonOnAcuityEvent(val lessonId: String, val confirmationPage: String) : ManageUpcomingLessonsEvent()
