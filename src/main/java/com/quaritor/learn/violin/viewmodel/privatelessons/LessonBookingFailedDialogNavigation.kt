/*
 * Shows an alert reporting that a single lesson booking failed, using the message given at
 * construction. Ok only closes the dialog, while "Go to lessons" sends PopBookingEvent to leave
 * the booking flow.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.PopBookingEvent
import app.navigation.navigateSafely
import app.nav.AppDirections

class LessonBookingFailedDialogNavigation(private val message: String) : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigateSafely(
            AppDirections.dialogAlert(
                dialogPresentationProps = DialogPresentationProperties(
                    title = "Lesson booking failed",
                    message = message,
                    primaryButtonText = "Ok",
                    tertiaryButtonText = "Go to lessons",
                ),
                dialogEvents = DialogEvents(
                    tertiaryButtonEvent = PopBookingEvent,
                ),
            ),
        )
    }
}
