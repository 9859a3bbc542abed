/*
 * A navigation command that pops the given NavController's back stack once, with no arguments.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController

internal object NavigateBackAction : (NavController) -> Unit {

  override fun invoke(navController: NavController) {
    navController.popBackStack()
  }
}
