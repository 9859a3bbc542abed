/*
 * Dialog negative-button event that carries the lesson id, the appointment type id and the start
 * time.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import com.quaritor.learn.violin.view.core.dialogs.DialogNegativeEvent

class ConfirmLastMinuteLessonCancel(
    val lessonId: String,
    val appointmentTypeId: String,
    val lessonStartTime: String
) : DialogNegativeEvent()
