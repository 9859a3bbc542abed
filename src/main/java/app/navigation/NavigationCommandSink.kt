package app.navigation

import android.content.Intent
import androidx.navigation.NavController

interface NavigationCommandSink {
    /**
     * Commands are lambdas run later with the activity's NavController.
     */
    fun postCommand(navigationCommand: (NavController) -> Unit)

    fun handleIntent(intent: Intent)
}
