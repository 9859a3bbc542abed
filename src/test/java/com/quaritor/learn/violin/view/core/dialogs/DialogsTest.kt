/*
 * Drives the app's shared dialogs through the main navigation graph under Robolectric, against one
 * AppLaunch backend that the companion starts before all tests and stops after them. Each test
 * calls started(), navigates to a dialog, works its buttons and then waits for the nav controller
 * to return to the intro destination. The alert's answer is read from the activity-scoped
 * UIEventViewModel, keyed by the name of the screen that asked. The overlay is found as a fragment
 * under the main nav host, and its views are checked directly.
 */
package com.quaritor.learn.violin.view.core.dialogs

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.nav.AppDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The shared dialogs, opened through the main graph's global actions as the screens open them. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * The nav destinations below are compared with the intro screen, so each test must start from
     * there and not from a screen still being set up.
     */
    private fun started() = app.launch().also { activity ->
        waitUntil("the first screen") { activity.navController.currentDestination?.id == R.id.introFragment }
    }

    @Test
    fun alertDialogReportsTheButtonPressedToTheScreenThatAskedOnly() {
        val activity = started()
        // "asker" is the requester key that the resulting event is tied to; the consume calls
        // below depend on it matching.
        activity.navController.navigate(AppDirections.dialogAlert("asker", DialogPresentationProperties("Leave?", "Your answers are kept.", "Leave", "Stay")))
        waitUntil("the alert") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The cast holds only because this route builds a framework AlertDialog; getButton is then
        // used to press a button as a user would.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Leave?", shadowOf(alert).title)
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        // ViewModelProvider(activity) returns the activity-scoped instance, which is the one the
        // dialog posts its event to; a fragment-scoped provider would give a different, empty
        // instance.
        val events = ViewModelProvider(activity)[UIEventViewModel::class.java].observeDialogEvents()
        waitUntil("the event") { events.value != null }
        // Consuming with another screen's key yields null and leaves the event in place, which is
        // why the asker's own consume on the next line still gets it.
        assertNull(events.value!!.consume("another screen"))
        assertTrue(events.value!!.consume("asker") is DialogNegativeEvent)
        waitUntil("the alert to close") { activity.navController.currentDestination?.id == R.id.introFragment }
    }

    @Test
    fun fullScreenOverlayShowsItsTextsAndClosesOnItsButton() {
        val activity = started()
        // Only three texts are given, so no secondary label exists; the visibility check below
        // expects its button to be GONE.
        activity.navController.navigate(AppDirections.dialogCustom(DialogPresentationProperties("Google One Tap Failure", "Try again later.", "OK")))
        waitUntil("the overlay") { activity.navController.currentDestination?.id == R.id.fullScreenOverlayDialog }
        // The overlay is a dialog fragment in the main nav host's child fragment manager; single()
        // fails the test if none or more than one is found.
        val overlay = activity.supportFragmentManager.findFragmentById(R.id.nav_host_main)!!
            .childFragmentManager.fragments.filterIsInstance<FullScreenOverlayDialog>().single().requireView()

        assertEquals("Google One Tap Failure", overlay.requireViewById<TextView>(R.id.dialogTitle).text.toString())
        assertEquals("Try again later.", overlay.requireViewById<TextView>(R.id.dialogMessage).text.toString())
        assertEquals(View.GONE, overlay.requireViewById<View>(R.id.dialogButtonSecondary).visibility)
        // The primary button both dismisses the overlay and pops it from the back stack, so the
        // destination goes back to the intro screen.
        overlay.requireViewById<View>(R.id.dialogButtonPrimary).performClick()
        waitUntil("the overlay to close") { activity.navController.currentDestination?.id == R.id.introFragment }
    }

    companion object {
        /**
         * One AppLaunch is shared by every test in the class, so any state the backend keeps
         * carries over between them.
         */
        private lateinit var app: AppLaunch

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            app = AppLaunch()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = app.stop()
    }
}
