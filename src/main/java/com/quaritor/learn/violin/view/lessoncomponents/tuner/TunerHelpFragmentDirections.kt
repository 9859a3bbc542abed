/*
 * Gives the help screen two navigation actions: the global tuner help action from
 * GlobalTunerHelpDirections, and an argument-free action to the ExoPlayer destination by its id.
 */
package com.quaritor.learn.violin.view.lessoncomponents.tuner

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.nav.GlobalTunerHelpDirections
import com.quaritor.learn.violin.R

class TunerHelpFragmentDirections private constructor() {
    companion object {
        fun actionGlobalTunerHelp(): NavDirections {
            return GlobalTunerHelpDirections.actionGlobalTunerHelp()
        }

        fun actionToExoPlayer(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_to_ExoPlayer)
        }
    }
}
