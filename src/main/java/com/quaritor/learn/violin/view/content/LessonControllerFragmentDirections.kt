/*
 * Exposes the global level action for the lesson controller screen by delegating to
 * GlobalLevelDirections, and keeps no state of its own.
 */
package com.quaritor.learn.violin.view.content

import androidx.navigation.NavDirections
import app.nav.GlobalLevelDirections

class LessonControllerFragmentDirections private constructor() {
  companion object {
    fun actionGlobalLevel(): NavDirections = GlobalLevelDirections.actionGlobalLevel()
  }
}
