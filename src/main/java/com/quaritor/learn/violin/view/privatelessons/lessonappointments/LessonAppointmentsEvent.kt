/*
 * Sealed root type, so a when over these events can be exhaustive.
 */
package com.quaritor.learn.violin.view.privatelessons.lessonappointments

import com.quaritor.learn.violin.view.core.Event

sealed class LessonAppointmentsEvent : Event
