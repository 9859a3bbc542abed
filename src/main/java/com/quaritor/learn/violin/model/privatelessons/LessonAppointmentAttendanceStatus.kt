/*
 * The four attendance states a lesson appointment can have.
 */
package com.quaritor.learn.violin.model.privatelessons

enum class LessonAppointmentAttendanceStatus {
    PENDING,
    ATTENDED,
    CANCELED,
    NO_SHOW,
}
