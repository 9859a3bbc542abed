/*
 * Navigation actions for the level screen: one reuses the shared global-level action, the other is
 * a plain, argument-free action to the course screen.
 */
package com.quaritor.learn.violin.view.content

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.nav.GlobalLevelDirections
import com.quaritor.learn.violin.R

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class LevelFragmentDirections private constructor() {
    companion object {
        fun actionGlobalLevel(): NavDirections = GlobalLevelDirections.actionGlobalLevel()

        fun actionLevelFragmentToCourseFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_levelFragment_to_courseFragment)
    }
}
