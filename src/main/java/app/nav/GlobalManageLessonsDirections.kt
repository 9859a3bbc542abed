/*
 * Provides a NavDirections factory for the manage lessons action, which carries no arguments.
 */
package app.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R

class GlobalManageLessonsDirections private constructor() {
  companion object {
    fun actionGlobalManageLessons(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_manage_lessons)
  }
}
