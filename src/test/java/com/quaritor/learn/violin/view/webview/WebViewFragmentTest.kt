/*
 * Drives the app from the onboarding leads screen into the web view screen under Robolectric. It
 * then hands the page's WebViewClient two made-up redirect requests and checks what the screen
 * does with each. One AppLaunch is created before the class's tests and stopped after them. The
 * steps must run in order: the web view exists only after the leads screen's affirmative button is
 * clicked, and the thank-you dialog appears only after the completion address reaches
 * shouldOverrideUrlLoading.
 */
package com.quaritor.learn.violin.view.webview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.MainActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The leads survey's web page: when the page sends the browser to the survey's completion address,
 * the screen thanks the student and onboarding goes on to the welcome.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    /**
     * Builds a main-frame redirect GET with no gesture or headers, so shouldOverrideUrlLoading can
     * be called directly without a real page load.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun surveyPageCompletionThanksTheStudentAndGoesOnToTheWelcome() {
        // Opens the app at the leads step of onboarding through its internal deep link.
        val activity = app.launch(Uri.parse("internal://onboarding/leads"))
        activity.waitForScreen(R.id.leadsFragment, R.id.affirmative_cta).requireViewById<View>(R.id.affirmative_cta).performClick()
        val page = activity.waitForScreen(R.id.webViewFragment, R.id.navigationBack).requireViewById<WebView>(R.id.webView)
        // lastLoadedUrl stays null until the fragment calls loadUrl, so the test waits for it
        // before reading the address.
        waitUntil("the survey page") { shadowOf(page).lastLoadedUrl != null }
        activity.draw("web-view")
        // The address must carry the app's tracking parameters in its query and the email and
        // source in its fragment; passing the URL as the message shows what was loaded on a
        // mismatch.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.matches(Regex("https://forms\\.example/.*\\?utm_source=app&utm_medium=android#email=.*&source=onboarding")))

        // A page's intent link opens only what a browser may: the app's own screens stay closed to it.
        val ownScreen = "intent:#Intent;component=${activity.packageName}/${MainActivity::class.java.name};end"
        // A true return means the client handled the address itself instead of letting the web
        // view load it.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request(ownScreen)))
        // The client answers the intent link by starting an activity, which Robolectric records
        // instead of launching.
        val opened = shadowOf(activity).nextStartedActivity
        // The link's component is dropped and the browsable category added, so the intent cannot
        // resolve to MainActivity.
        assertNull(opened.component)
        assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE))

        val completion = "http://www.lessons.example/survey/LessonSignup/complete"
        // The completion address also returns true: the web view does not load it, and the screen
        // shows its thank-you dialog instead.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, request(completion)))
        // The dialog appears asynchronously, so the test polls for the latest dialog to be showing
        // before casting it.
        waitUntil("the thank-you dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val thanks = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Thank you!", shadowOf(thanks).title)
        // Confirming the dialog is what moves onboarding on; the destination check below would
        // time out without this click.
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil("the welcome screen") { activity.navController.currentDestination?.id == R.id.welcomeFragment }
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
