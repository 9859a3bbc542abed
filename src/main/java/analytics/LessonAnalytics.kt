/*
 * Sends lessonComplete and startLesson events with the same params: lesson name, a fixed source
 * "Course", optional course and level, and a category label. Both go through the shared navigator
 * and are dropped if none is set.
 */
package analytics

import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.content.SimpleLesson
import com.quaritor.learn.violin.model.proto.api.content.LessonCategory

class LessonAnalytics {
    companion object {
        private fun lessonLabel(category: LessonCategory, timesCompleted: Int): String {
            return when(category) {
                // A LEARN lesson never completed is labelled Learn; once timesCompleted is 1 or
                // more it becomes Review.
                LessonCategory.LEARN -> if (timesCompleted == 0) "Learn" else "Review"
                LessonCategory.EXERCISE -> "Exercise"
                LessonCategory.PLAY -> "Play"
            }
        }

        private fun trackLessonEvent(lesson: SimpleLesson, eventName: String) {
            val map = mutableMapOf<String, String>()
            // A missing name is still sent under its key, while a missing course or level leaves
            // its key out.
            map["name"] = lesson.lessonName ?: ""
            map["source"] = "Course"
            lesson.course?.run{ map["course"] = this }
            lesson.level?.run{ map["level"] = this }
            map["category"] = lessonLabel(lesson.type, lesson.timesCompleted)

            NavigationHolder.sharedNavigator?.logEvent(eventName, map)
        }

        fun trackLessonCompleted(lesson: SimpleLesson) {
            trackLessonEvent(lesson, "lessonComplete")
        }

        fun trackLessonStarted(lesson: SimpleLesson) {
            trackLessonEvent(lesson, "startLesson")
        }
    }
}
