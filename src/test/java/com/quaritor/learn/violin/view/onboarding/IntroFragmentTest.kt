/*
 * Covers the intro screen's Google One Tap sign-up and deep links that arrive while the app is
 * running. The sign-up test presses the call to action and answers the IntentSender request that
 * Robolectric records with RESULT_OK. It then expects the backend account of
 * OneTapStandIn.STUDENT_EMAIL, with "google" as its source, and the attribution survey. The second
 * test delivers a new VIEW intent to the running activity and expects its screen.
 */
package com.quaritor.learn.violin.view.onboarding

import android.app.Activity
import android.app.Instrumentation
import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.android.gms.auth.api.identity.OneTapStandIn
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroFragmentTest {

    /** The student picks the account the One Tap chooser offers. */
    @Test
    fun freshInstallSignsUpWithGoogleOneTapAndGoesOnToTheSurvey() {
        val activity = app.launch()
        activity.waitForScreen(R.id.introFragment, R.id.signup_google_cta)
            .requireViewById<View>(R.id.signup_google_cta).performClick()
        // The chooser is started as an IntentSender request, which Robolectric records on the
        // shadow activity without launching it.
        waitUntil("the account chooser") { shadowOf(activity).lastIntentSenderRequest != null }
        // The reply uses the recorded request code so that the screen's result handler gets it,
        // with an empty Intent as the result data.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).lastIntentSenderRequest.requestCode, Activity.RESULT_OK, Intent())

        waitUntil("the attribution survey") { activity.navController.currentDestination?.id == R.id.attributionFragment }
        // The account's source records that it was made through the Google sign-up.
        assertEquals("google", app.server.accounts.byEmail(OneTapStandIn.STUDENT_EMAIL)!!.source)
    }

    @Test
    fun aLinkThatArrivesWhileTheAppRunsOpensItsScreen() {
        val activity = app.launch()
        activity.waitForScreen(R.id.introFragment, R.id.signup_google_cta)

        // callActivityOnNewIntent delivers the link to the activity that is already running
        // instead of launching a new one.
        Instrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("internal://onboarding/leads")))

        waitUntil("the leads survey") { activity.navController.currentDestination?.id == R.id.leadsFragment }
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
