/*
 * Provides a NavDirections factory for the tuner help action, which carries no arguments.
 */
package app.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R

class GlobalTunerHelpDirections private constructor() {
  companion object {
    fun actionGlobalTunerHelp(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_tuner_help)
  }
}
