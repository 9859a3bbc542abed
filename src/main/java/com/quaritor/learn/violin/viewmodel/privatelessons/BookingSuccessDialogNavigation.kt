/*
 * Shows the success alert once a recurring lesson schedule has been created, as a function on
 * NavController that can be posted as a navigation command. The primary button starts a calendar
 * sync attempt, and the secondary button leaves the booking flow.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncAttempt
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.PopBookingEvent
import app.navigation.navigateSafely
import app.nav.AppDirections

object BookingSuccessDialogNavigation : (NavController) -> Unit {
    override fun invoke(navController: NavController) {
        navController.navigateSafely(
            AppDirections.dialogAlert(
                dialogPresentationProps = DialogPresentationProperties(
                    title = "Success!",
                    message = "You have successfully created your lessons schedule",
                    primaryButtonText = "Sync with your calendar",
                    secondaryButtonText = "Return to your lessons",
                ),
                dialogEvents = DialogEvents(
                    primaryButtonEvent = CalendarSyncAttempt,
                    secondaryButtonEvent = PopBookingEvent,
                    cancelledEvent = PopBookingEvent,
                ),
            ),
        )
    }
}
