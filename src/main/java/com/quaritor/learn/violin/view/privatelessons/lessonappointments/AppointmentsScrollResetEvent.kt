/*
 * Signals a scroll reset and whether the appointments list is empty.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

data class AppointmentsScrollResetEvent(
    val isListEmpty: Boolean
) : LessonAppointmentsEvent()
