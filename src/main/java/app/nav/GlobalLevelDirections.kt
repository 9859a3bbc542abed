/*
 * Provides a NavDirections factory for the level action, which carries no arguments.
 */
package app.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R

class GlobalLevelDirections private constructor() {
  companion object {
    fun actionGlobalLevel(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_level)
  }
}
