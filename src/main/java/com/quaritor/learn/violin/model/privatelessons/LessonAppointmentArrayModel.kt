/*
 * Holds a list of lesson appointment models as one value.
 */
package com.quaritor.learn.violin.model.privatelessons

data class LessonAppointmentArrayModel(
    val lessonAppointments: List<LessonAppointmentModel>
)
