/*
 * Covers the settings tab for students signed in through app.signIn before launch. It checks the
 * account's texts and subscription buttons, log-out, links to the web view and FAQs screens, a
 * subscriber's calendar sync and the dev menu. Each test opens the tab, acts on its rows, then
 * asserts the navigation destination, the dialogs and started intents recorded by Robolectric, the
 * stored preferences or the server's state. The companion keeps one app and server for the whole
 * class, so tests use different emails.
 */
package com.quaritor.learn.violin.view.settings

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import backend.setSubscription
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.launchHome
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.openTab
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * The settings tab of a returning student: their account, the subscription buttons of an unpaid
 * plan, and log-out, which ends the session at the replacement and goes back to sign-in; the
 * terms, privacy policy and FAQs; a subscriber's calendar sync; and the dev menu of the test
 * environment.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * requireViewById fails the test if the id is absent, rather than returning null.
     */
    private fun text(view: View, id: Int) = view.requireViewById<TextView>(id).text.toString()

    @Test
    fun logOutFromSettingsEndsTheSessionAndReturnsToSignIn() {
        // The token returned here is checked later to prove that the server no longer accepts it.
        val token = app.signIn(firstName = "Ada", lastName = "Strad")
        val activity = app.launchHome()
        val settings = activity.openTab(R.id.settingsFragment).requireView()
        waitUntil("the account") { text(settings, R.id.settings_email) == "Email: ada@example.com" }
        assertEquals("Name: Ada Strad", text(settings, R.id.settings_name))
        assertEquals("Log out", text(settings, R.id.settings_account_cta))
        // An unpaid plan offers the upgrade and no management.
        waitUntil("the subscription buttons") { settings.requireViewById<View>(R.id.settings_manage_subscription).visibility == View.GONE }
        assertEquals(View.VISIBLE, settings.requireViewById<View>(R.id.settings_upgrade_subscription).visibility)
        activity.draw("settings")

        settings.requireViewById<View>(R.id.settings_account_cta).performClick()
        waitUntil("the log-out confirmation") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        // The positive button confirms the log-out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitUntil("sign-in") { activity.navController.currentDestination?.id == R.id.introFragment }
        // Log-out must clear the stored token locally and end the session on the server.
        assertNull(activity.getString(QuaritorPersistenceKey.LOGIN_QUARITOR_TOKEN))
        assertNull(app.server.accounts.userForToken(token))
    }

    @Test
    fun theTermsAndPrivacyPolicyOpenInTheWebViewAndTheFaqsOnTheirScreen() {
        app.signIn("bea@example.com")
        val activity = app.launchHome()
        // Each pair is a settings row and the title that the web view must receive.
        for ((row, title) in listOf(R.id.settings_terms to "Terms of Service", R.id.settings_privacy_policy to "Privacy Policy")) {
            activity.openTab(R.id.settingsFragment).requireView().requireViewById<View>(row).performClick()
            waitUntil(title) { activity.navController.currentDestination?.id == R.id.webViewFragment }
            assertEquals(title, activity.screen.requireArguments().getString("webViewTitle"))
            // Popping back lets the next round open the settings tab again.
            activity.navController.popBackStack()
        }
        activity.openTab(R.id.settingsFragment).requireView().requireViewById<View>(R.id.settings_faq).performClick()
        waitUntil("the FAQs") { activity.navController.currentDestination?.id == R.id.faqsFragment }
    }

    @Test
    fun aSubscriberSyncsTheLessonsCalendarWithGoogleCalendar() {
        app.signIn("cy@example.com")
        app.server.setSubscription("cy@example.com")
        // The expected feed address is built from the account's server id, so it matches only this
        // subscriber.
        val webcal = "webcal://calendar.example/lessons/${app.server.accounts.byEmail("cy@example.com")!!.id}.ics"
        val activity = app.launchHome()
        val settings = activity.openTab(R.id.settingsFragment).requireView()
        // The calendar row is shown only once the subscription is known, so the test waits for it.
        waitUntil("the calendar row") { settings.requireViewById<View>(R.id.settings_calendar).visibility == View.VISIBLE }

        settings.requireViewById<View>(R.id.settings_calendar).performClick()
        waitUntil("the calendar sync choice") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val started = shadowOf(activity.application)
        // The opened intent is peeked at first, so the wait does not consume it.
        waitUntil("Google Calendar is opened") { started.peekNextStartedActivity() != null }
        val opened = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // Uri.encode escapes the colon and slashes, so the webcal address is percent-encoded
        // inside the cid parameter.
        assertEquals("https://calendar.google.com/calendar/u/0/r?pli=1&cid=${Uri.encode(webcal)}", opened.dataString)
    }

    @Test
    fun theDevMenuSwitchesAutoplayAndResetsOnboarding() {
        app.signIn("dev@example.com")
        val activity = app.launchHome()
        val settings = activity.openTab(R.id.settingsFragment).requireView()
        // The dev menu is visible in this test environment.
        assertEquals(View.VISIBLE, settings.requireViewById<View>(R.id.menu_settings_dev).visibility)

        val autoplay = settings.requireViewById<CompoundButton>(R.id.exerciseAutoPlay)
        // Auto-play starts off, so one click must turn it on and store true.
        assertFalse(autoplay.isChecked)
        autoplay.performClick()
        assertTrue(activity.getBoolean(QuaritorPersistenceKey.EXERCISE_AUTO_PLAY))

        // Onboarding is reset by a long click; a plain click is not what this test uses.
        settings.requireViewById<View>(R.id.resetOnboarding).performLongClick()
        assertEquals("Onboarding Reset!", ShadowToast.getTextOfLatestToast())
        // Reset clears PLACEMENT, the flag the private-lessons test sets to skip onboarding.
        assertFalse(activity.getBoolean(QuaritorPersistenceKey.PLACEMENT))
    }

    /**
     * One app and server for the class; each test signs in with its own email.
     */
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
