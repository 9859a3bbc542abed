/*
 * Dialog positive-button event that passes the lesson id to its base.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import com.quaritor.learn.violin.view.core.dialogs.DialogPositiveEvent

class LastMinuteLessonCancel(lessonId: String) : DialogPositiveEvent(lessonId)
