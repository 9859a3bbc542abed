/*
 * Logs completePrivateLessonsScheduling with the lesson's duration as lessonDuration and its
 * instructorAppointmentId under the key appointmentType. Nothing is sent when the shared navigator
 * is null.
 */
package analytics

import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.privatelessons.BookedLesson

class LessonSchedulingTracker {
    companion object {
        fun track(bookedLesson: BookedLesson) {
            NavigationHolder.sharedNavigator?.logEvent(
                "completePrivateLessonsScheduling", mapOf(
                "lessonDuration" to bookedLesson.duration,
                "appointmentType" to bookedLesson.instructorAppointmentId))
        }
    }
}
