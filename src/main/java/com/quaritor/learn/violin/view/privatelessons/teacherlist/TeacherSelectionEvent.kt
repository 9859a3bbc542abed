/*
 * Sealed base type for events raised from the teacher selection screen.
 */
package com.quaritor.learn.violin.view.privatelessons.teacherlist

import com.quaritor.learn.violin.view.core.Event

sealed class TeacherSelectionEvent : Event
