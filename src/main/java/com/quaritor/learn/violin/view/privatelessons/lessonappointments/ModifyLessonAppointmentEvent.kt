/*
 * Event asking to modify the lesson appointment identified by lessonId.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

data class ModifyLessonAppointmentEvent(val lessonId: String) : LessonAppointmentsEvent()
