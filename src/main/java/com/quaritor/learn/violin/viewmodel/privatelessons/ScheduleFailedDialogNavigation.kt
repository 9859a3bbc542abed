/*
 * Shows an alert reporting that booking a lesson schedule failed, with the message given at
 * construction. Ok only closes the dialog, while "Return to your lessons" sends PopBookingEvent to
 * leave the booking flow; cancellation has no event set, unlike the schedule success dialog.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.PopBookingEvent
import app.navigation.navigateSafely
import app.nav.AppDirections

class ScheduleFailedDialogNavigation(private val message: String) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigateSafely(
            AppDirections.dialogAlert(
                dialogPresentationProps = DialogPresentationProperties(
                    title = "Schedule booking failed",
                    message = message,
                    primaryButtonText = "Ok",
                    tertiaryButtonText = "Return to your lessons",
                ),
                dialogEvents = DialogEvents(
                    tertiaryButtonEvent = PopBookingEvent,
                ),
            ),
        )
    }
}
