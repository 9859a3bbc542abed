/*
 * Exposes the global tuner-help navigation action under this fragment's directions class,
 * delegating to GlobalTunerHelpDirections.
 */
package com.quaritor.learn.violin.view.core

import androidx.navigation.NavDirections
import app.nav.GlobalTunerHelpDirections

class ExoplayerDialogFragmentDirections private constructor() {
  companion object {
    /*
     Action to navigate to tuning help.
     */
    fun actionGlobalTunerHelp(): NavDirections = GlobalTunerHelpDirections.actionGlobalTunerHelp()
  }
}
