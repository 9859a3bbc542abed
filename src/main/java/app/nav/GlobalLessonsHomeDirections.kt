/*
 * Provides a NavDirections factory for the lessons home action, which carries no arguments.
 */
package app.nav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R

class GlobalLessonsHomeDirections private constructor() {
  companion object {
    fun actionGlobalLessonsHome(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_lessons_home)
  }
}
