/*
 * Launches the app against the test server, goes from the first screen to the FAQs screen and
 * checks the list built from the server's categories. The companion starts one app for the class
 * before any test and stops it after the last, so every test shares that server. The test asserts
 * the rows' texts in layout order, then taps one question and checks that its answer goes from
 * hidden to shown.
 */
package com.quaritor.learn.violin.view.paywall.faqs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.nav.AppDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.core.widgets.faq.FAQsItemWidget
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The FAQs as the settings and paywall screens open them, answered by the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class FAQsFragmentTest {

    @Test
    fun faqsListTheBackendsCategoriesAndOpenAnAnswerOnTap() {
        val activity = app.launch()
        waitUntil("the first screen") { activity.navController.currentDestination?.id == R.id.introFragment }
        activity.navController.navigate(AppDirections.faqs())
        val list = activity.waitForScreen(R.id.faqsFragment, R.id.navigationBack).requireViewById<RecyclerView>(R.id.faqsList)
        // Five children means two category headers and three questions; reading the rows before
        // all five exist would give a short list.
        waitUntil("the questions") { list.childCount == 5 }

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Lessons", "How long is a private lesson?", "Can I cancel a lesson?", "Subscription", "How do I manage my subscription?"),
            rows.map { (it.findViewById<TextView>(R.id.faqQuestion) ?: it.requireViewById<TextView>(R.id.title)).text.toString() })
        // Index 2 is the second question under the first header, as the asserted order shows.
        val question = rows[2].requireViewById<FAQsItemWidget>(R.id.faqItem)
        // The answer starts collapsed, so the check after the tap proves that the tap expanded it.
        assertEquals(View.GONE, question.requireViewById<View>(R.id.faqAnswer).visibility)
        question.performClick()
        activity.draw("faqs")
        assertEquals(View.VISIBLE, question.requireViewById<View>(R.id.faqAnswer).visibility)
    }

    /**
     * The app and its server live for the whole class, not for each test.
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
