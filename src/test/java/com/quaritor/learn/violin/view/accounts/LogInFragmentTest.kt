/*
 * Drives the log-in path from the intro screen through the real launcher activity, with the
 * backend replacement answering. A single AppLaunch, made before any test, serves every test in
 * the class. Each test first adds the account it needs to that server, then types credentials
 * through logIn. The tests check where navigation ends up, the stored placement flag and the error
 * texts each form field or the backend produces.
 */
package com.quaritor.learn.violin.view.accounts

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** From a fresh start: the intro screen's log-in button, then the log-in form. */
@RunWith(RobolectricTestRunner::class)
class LogInFragmentTest {

    /**
     * Each call launches a new activity. waitForScreen returns only once the button it names has a
     * click listener, so neither click lands on a screen that is still setting up. The form's view
     * is returned so callers can read its error fields.
     */
    private fun logIn(email: String, password: String): Pair<FragmentActivity, View> {
        val activity = app.launch()
        activity.waitForScreen(R.id.introFragment, R.id.login_cta).requireViewById<View>(R.id.login_cta).performClick()
        val form = activity.waitForScreen(R.id.logInFragment, R.id.ctaLogin)
        form.requireViewById<EditText>(R.id.emailInput).setText(email)
        form.requireViewById<EditText>(R.id.passwordInput).setText(password)
        form.requireViewById<View>(R.id.ctaLogin).performClick()
        return activity to form
    }

    @Test
    fun studentOfTheBackendLogsInWithEmailAndReachesHome() {
        app.server.accounts.add("ada@example.com", "violin123", "Ada", "Bow")
        val (activity, _) = logIn("ada@example.com", "violin123")

        // Reaching home depends on the backend's answer, so the test polls rather than asserting
        // right after the click.
        waitUntil("home") { activity.navController.currentDestination?.id == R.id.homeFragment }
        // After a successful log-in the stored placement flag is expected to be true.
        assertTrue(activity.getBoolean(QuaritorPersistenceKey.PLACEMENT))
    }

    @Test
    fun malformedEmailShowsTheValidationError() {
        // "ada@" has no domain, and its error is read right after the click with no wait, so the
        // form must check it on the click itself.
        val (activity, form) = logIn("ada@", "violin123")

        assertEquals(activity.getString(R.string.validation_email_error), form.requireViewById<TextInputLayout>(R.id.emailInputLayout).error)
        assertNull(form.requireViewById<TextInputLayout>(R.id.passwordInputLayout).error)
        // The form stays the current destination when validation fails.
        assertEquals(R.id.logInFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun wrongPasswordShowsTheBackendsMessage() {
        app.server.accounts.add("cora@example.com", "violin123")
        val (activity, form) = logIn("cora@example.com", "viola4567")

        // This text comes from the backend's reply, so the test waits for it; the drawing is taken
        // only once the message is shown.
        waitUntil("the error message") { form.requireViewById<TextView>(R.id.loginErrorMessage).text.toString() == "The password is not correct" }
        activity.draw("log-in")
        assertEquals(R.id.logInFragment, activity.navController.currentDestination?.id)
    }

    companion object {
        /**
         * Shared by all tests in the class, so accounts added by one test stay on the server; each
         * test uses its own email.
         */
        private lateinit var app: AppLaunch

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Made in @BeforeClass so the mock-environment properties are set before the
            // application reads them.
            app = AppLaunch()
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = app.stop()
    }
}
