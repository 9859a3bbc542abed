/*
 * Opens the attribution survey by its deep link, answers "Other" with free text and continues. It
 * checks that the next screen depends on the device locale's region. answerOther does the shared
 * steps and returns the activity, and each test sets the region through its Robolectric qualifiers
 * and waits for its own destination.
 */
package com.quaritor.learn.violin.view.onboarding

import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.FragmentActivity
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.onboarding.AttributionSource
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.navController
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The survey resumed from the start, as NavigationDispatcher does after an interrupted onboarding. */
@RunWith(RobolectricTestRunner::class)
class AttributionFragmentTest {

    /** Answers "Other" with a free text and continues; returns where that led. */
    private fun answerOther(): FragmentActivity {
        // The deep link opens the survey directly, without going through the intro.
        val activity = app.launch(Uri.parse("internal://onboarding/attribution"))
        // waitForScreen returns the survey's view once its destination and continue button are
        // present.
        val survey = activity.waitForScreen(R.id.attributionFragment, R.id.continue_attribution)
        val answers = survey.requireViewById<RadioGroup>(R.id.sources_group)
        // There is one radio button per AttributionSource value; the wait for all of them makes
        // the last child the final option.
        waitUntil("the answers") { answers.childCount == AttributionSource.values().size }
        activity.draw("attribution")
        val other = answers.getChildAt(answers.childCount - 1) as RadioButton
        // The option is identified by the AttributionSource in its tag, not by its label, so the
        // check does not depend on the locale.
        assertEquals(AttributionSource.OTHER, other.tag)
        other.performClick()
        val explanation = survey.requireViewById<EditText>(R.id.input_other_explain)
        // The free-text field is waited for until it shows after "Other" is picked, and only then
        // filled in.
        waitUntil("the free-text field") { explanation.visibility == View.VISIBLE }
        explanation.setText("My teacher")
        survey.requireViewById<View>(R.id.continue_attribution).performClick()
        return activity
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun inTheUsAnAnswerLeadsToTheLeadsSurvey() {
        val activity = answerOther()
        waitUntil("the leads survey") { activity.navController.currentDestination?.id == R.id.leadsFragment }
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    fun outsideTheUsAndCanadaTheLeadsSurveyIsSkipped() {
        val activity = answerOther()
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
