/*
 * Exposes pending navigation as LiveData of lambdas run on a NavController.
 */
package app.navigation

import androidx.lifecycle.LiveData
import androidx.navigation.NavController

interface NavigationCommandSource {
    fun getNavigationCommands(): LiveData<NavController.() -> Unit>
}
