package app.navigation

import android.content.Intent
import androidx.navigation.NavController

interface NavigationCommandSink {
    /**
     * Commands are lambdas run later with a NavController as receiver.
     */
    fun postCommand(navigationCommand: NavController.() -> Unit)

    fun handleIntent(intent: Intent)
}
