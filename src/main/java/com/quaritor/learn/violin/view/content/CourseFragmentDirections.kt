/*
 * Supplies the course screen's navigation targets: an argument-free action to the lesson
 * controller, and the global level action, which it takes from GlobalLevelDirections.
 */
package com.quaritor.learn.violin.view.content

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.quaritor.learn.violin.R

import app.nav.GlobalLevelDirections

class CourseFragmentDirections private constructor() {
    companion object {
        fun actionCourseFragmentToLessonControllerFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_courseFragment_to_lessonControllerFragment)

        fun actionGlobalLevel(): NavDirections = GlobalLevelDirections.actionGlobalLevel()
    }
}
