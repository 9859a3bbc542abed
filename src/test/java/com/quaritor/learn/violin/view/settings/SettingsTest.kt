package com.quaritor.learn.violin.view.settings

import android.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The settings tab of a returning student: their account, the subscription buttons of an unpaid
 * plan, and log-out, which ends the session at the replacement and goes back to sign-in.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private fun text(view: View, id: Int) = view.requireViewById<TextView>(id).text.toString()

    @Test
    fun logOutFromSettingsEndsTheSessionAndReturnsToSignIn() {
        val token = app.signIn(firstName = "Ada", lastName = "Strad")
        val activity = app.launchHome()
        val settings = activity.openTab(R.id.settingsFragment).requireView()
        waitUntil("the account") { text(settings, R.id.settings_email) == "Email: ada@example.com" }
        assertEquals("Name: Ada Strad", text(settings, R.id.settings_name))
        assertEquals("Log out", text(settings, R.id.settings_account_cta))
        // An unpaid plan offers the upgrade and no management.
        waitUntil("the subscription buttons") { settings.requireViewById<View>(R.id.settings_manage_subscription).visibility == View.GONE }
        assertEquals(View.VISIBLE, settings.requireViewById<View>(R.id.settings_upgrade_subscription).visibility)

        settings.requireViewById<View>(R.id.settings_account_cta).performClick()
        waitUntil("the log-out confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil("sign-in") { activity.navController.currentDestination?.id == R.id.introFragment }
        assertNull(activity.getString(QuaritorPersistenceKey.LOGIN_QUARITOR_TOKEN))
        assertNull(app.server.accounts.userForToken(token))
    }

    companion object {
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
