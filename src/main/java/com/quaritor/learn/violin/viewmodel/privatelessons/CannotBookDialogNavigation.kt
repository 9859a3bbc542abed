/*
 * Shows a single-button alert with a caller-supplied message when booking is not allowed. No
 * DialogEvents are passed, so the Ok button carries no event from here.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import androidx.navigation.NavController
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import app.navigation.navigateSafely
import app.nav.AppDirections

class CannotBookDialogNavigation(private val message: String) : (NavController) -> Unit {
    override fun invoke(
        navController: NavController,
    ) {
        navController.navigateSafely(
            AppDirections.dialogAlert(
                dialogPresentationProps = DialogPresentationProperties(
                    title = "Cannot book lesson(s)",
                    message = message,
                    primaryButtonText = "Ok",
                ),
            ),
        )
    }
}
