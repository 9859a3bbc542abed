/*
 * Shows the success alert after a single lesson is booked, packaged as a function on NavController
 * so it can be posted as a navigation command.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncAttempt
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.PopBookingEvent
import app.navigation.navigateSafely
import app.nav.AppDirections

object BookMoreDialogNavigation : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigateSafely(
            AppDirections.dialogAlert(
                dialogPresentationProps = DialogPresentationProperties(
                    title = "Success!",
                    message = "Lesson successfully booked",
                    primaryButtonText = "Book more",
                    secondaryButtonText = "Sync with your calendar",
                    tertiaryButtonText = "Return to  your lessons",
                ),
                dialogEvents = DialogEvents(
                    secondaryButtonEvent = CalendarSyncAttempt,
                    tertiaryButtonEvent = PopBookingEvent,
                ),
            ),
        )
    }
}
