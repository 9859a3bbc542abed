/*
 * Navigation command for declining help: with shouldPop it drops the top back-stack entry,
 * otherwise it navigates safely to the next screen destination.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import androidx.navigation.NavController
import app.nav.NavDestinations
import app.navigation.navigateSafely

internal class NoThanksAction(private val shouldPop: Boolean) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        if (shouldPop) {
            navController.popBackStack()
        } else {
            navController.navigateSafely(NavDestinations.toNextScreen())
        }
    }
}
