/*
 * Reports the last item's bottom position and whether scrolling should animate.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

data class AppointmentsLastItemScrolledEvent(
    val lastViewBottom: Int,
    val shouldAnimate: Boolean
) : LessonAppointmentsEvent()
