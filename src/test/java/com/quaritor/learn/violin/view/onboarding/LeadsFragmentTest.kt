/*
 * Opens the leads survey by deep link in the middle of onboarding and declines it. It then follows
 * the app through the welcome screen to home, and checks that the PLACEMENT flag is set in the
 * activity's persisted state.
 */
package com.quaritor.learn.violin.view.onboarding

import android.net.Uri
import android.view.View
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import com.squareup.picasso.PicassoProvider
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LeadsFragmentTest {

    @Test
    fun noThanksDuringOnboardingGoesOnToTheWelcomeAndHome() {
        // Home shows the levels, whose art Picasso loads (its provider gives it the context).
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // The deep link puts the app straight onto the leads survey, as if onboarding had been
        // resumed there.
        val activity = app.launch(Uri.parse("internal://onboarding/leads"))
        activity.waitForScreen(R.id.leadsFragment, R.id.negative_cta)
        activity.draw("leads")
        // negative_cta is the decline button, which moves onboarding on without an answer.
        activity.screen.requireView().requireViewById<View>(R.id.negative_cta).performClick()

        // The view must exist as well as the destination, so that the welcome screen is drawn
        // after its layout.
        waitUntil("the welcome screen") { activity.navController.currentDestination?.id == R.id.welcomeFragment && activity.screen.view != null }
        activity.draw("welcome")
        // The welcome celebration plays, then leaves for home; onboarding is marked done.
        waitUntil("home") { activity.navController.currentDestination?.id == R.id.homeFragment }
        activity.draw("home")
        // PLACEMENT is the persisted key read for onboarding being done.
        assertTrue(activity.getBoolean(QuaritorPersistenceKey.PLACEMENT))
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
