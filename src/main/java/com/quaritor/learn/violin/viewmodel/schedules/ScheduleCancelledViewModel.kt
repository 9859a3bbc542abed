/*
 * Lets the cancelled-schedule screen return to lessons by posting a command to the navigation sink
 * that pops the back stack.
 */
package com.quaritor.learn.violin.viewmodel.schedules

import app.navigation.NavigationCommandSink
import com.quaritor.learn.violin.viewmodel.BaseViewModel

class ScheduleCancelledViewModel(
    val navigationDispatcher: NavigationCommandSink
) : BaseViewModel() {

    fun onReturnToLessons() {
        navigationDispatcher.postCommand { it.popBackStack() }
    }

    override fun clearReferences() {

    }
}
