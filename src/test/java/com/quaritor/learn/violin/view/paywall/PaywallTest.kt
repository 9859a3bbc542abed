/*
 * Opens the paywall by its deep link for a signed-in student while no plans can be loaded. It
 * checks the load error, that subscribing only shows a toast and leaves the account without a
 * plan, and that the FAQs and the terms open from the paywall. The terms are identified by the
 * title argument of the WebView screen.
 */
package com.quaritor.learn.violin.view.paywall

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.screen
import com.quaritor.learn.violin.view.signIn
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The paywall, opened by its link: no plan can be bought, so subscribing leaves the student unpaid
 * at the replacement; the FAQs and the terms open from it.
 */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    @Test
    fun subscribingStaysUnpaidAndTheFaqsAndTermsOpenFromThePaywall() {
        // signIn() with no argument signs in the account that is looked up by email further down.
        app.signIn()
        val activity = app.launch(Uri.parse("internal://onboarding/paywall"))
        // The load-error view turning visible shows that plan loading has finished and failed.
        waitUntil("the paywall says its plans can't be loaded") {
            (activity.screen as? PaywallFragment)?.view?.findViewById<View>(R.id.subscriptionsLoadError)?.visibility == View.VISIBLE
        }
        val paywall = activity.screen.requireView()
        activity.draw("paywall")
        assertEquals(
            "The plans couldn't be loaded: Contact Support for subscription offerings",
            paywall.requireViewById<TextView>(R.id.subscriptionsLoadError).text.toString()
        )

        paywall.requireViewById<View>(R.id.ctaSubscribe).performClick()
        // No plan could load, so none can be selected, and subscribing ends at this toast without
        // leaving the screen.
        assertEquals("No option selected", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.paywallFragment, activity.navController.currentDestination?.id)
        // A null plan on the backend account shows that nothing was bought.
        assertNull(app.server.accounts.byEmail("ada@example.com")!!.plan)

        paywall.requireViewById<View>(R.id.ctaFAQ).performClick()
        waitUntil("the FAQs") { activity.navController.currentDestination?.id == R.id.faqsFragment }
        activity.onBackPressed()
        // The wait includes the view, so the paywall's view exists again before the terms button
        // is looked up in it.
        waitUntil("back on the paywall") { activity.navController.currentDestination?.id == R.id.paywallFragment && activity.screen.view != null }
        activity.screen.requireView().requireViewById<View>(R.id.ctaTAndC).performClick()
        waitUntil("the terms") { activity.navController.currentDestination?.id == R.id.webViewFragment }
        // The terms are shown by the general WebView screen, and are identified by its
        // webViewTitle argument.
        assertEquals("Terms of Service", activity.screen.requireArguments().getString("webViewTitle"))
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
