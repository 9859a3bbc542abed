/*
 * Presents a perform lesson as a SimpleLesson with id "play" by copying its fields, while the
 * optional practice lesson only supplies the color.
 */
package com.quaritor.learn.violin.model.content

class PlayLesson(val practiceSimpleLesson: SimpleLesson? = null, val performLesson: SimpleLesson) : SimpleLesson() {
    init {
        this.id = "play"
        this.lessonName = performLesson.lessonName
        this.showOutline = performLesson.showOutline
        this.hasSkillScore = performLesson.hasSkillScore
        this.skillScore = performLesson.skillScore

        // Try to get practice lesson color, if not then performLesson.
        if (performLesson.timesCompleted > 0 || practiceSimpleLesson == null) {
            // Once timesCompleted is above zero, the perform color is used even if a practice
            // lesson exists.
            this.lessonColor = performLesson.lessonColor
        } else {
            // For example, timesCompleted 0 with a practice lesson gives the practice color, or
            // the perform color if the practice color is null.
            this.lessonColor = practiceSimpleLesson.lessonColor ?: performLesson.lessonColor
        }
        this.isPerformLesson = performLesson.isPerformLesson
        this.isLocked = performLesson.isLocked
        this.timesCompleted = performLesson.timesCompleted
        this.type = performLesson.type
        this.orderCheck = performLesson.orderCheck
        this.nextLesson = performLesson.nextLesson
        this.lessonStartTime = performLesson.lessonStartTime
        this.lessonEndTime = performLesson.lessonEndTime
        this.course = performLesson.course
        this.level = performLesson.level
    }
}
