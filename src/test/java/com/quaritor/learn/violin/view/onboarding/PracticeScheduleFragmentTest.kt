/*
 * Opens the practice-reminders screen by deep link, keeps only Monday and Friday, continues and
 * accepts the permission dialog. It then checks the alarms scheduled with the shadow AlarmManager
 * and the saved day and reminder preferences.
 */
package com.quaritor.learn.violin.view.onboarding

import android.app.AlarmManager
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.view.AppLaunch
import com.quaritor.learn.violin.view.draw
import com.quaritor.learn.violin.view.waitForScreen
import com.quaritor.learn.violin.view.waitUntil
import java.util.Calendar
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The practice-reminders screen, opened by its deep link (no screen leads to it). */
@RunWith(RobolectricTestRunner::class)
class PracticeScheduleFragmentTest {

    @Test
    fun choosingMondaysAndFridaysSetsAYearOfRemindersOnThoseDays() {
        val activity = app.launch(Uri.parse("internal://onboarding/practice_schedule"))
        val schedule = activity.waitForScreen(R.id.practiceScheduleFragment, R.id.button_continue)
        // The time text fills in once the saved practice time has loaded, so no choice is made
        // before the screen's defaults are set.
        waitUntil("the saved practice time") { schedule.requireViewById<TextView>(R.id.selected_time_text).text.isNotEmpty() }
        activity.draw("practice-schedule")
        // Every day starts chosen: keep Monday (1) and Friday (5).
        listOf(R.id.checkbox2, R.id.checkbox3, R.id.checkbox4, R.id.checkbox6, R.id.checkbox7)
            .forEach { schedule.requireViewById<CheckBox>(it).performClick() }
        schedule.requireViewById<View>(R.id.button_continue).performClick()
        // The latest dialog is the permission question; pressing its positive button lets
        // scheduling go ahead.
        waitUntil("the permission question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val alarms = shadowOf(activity.getSystemService(AlarmManager::class.java))
        // A year has 52 weeks, so 2 chosen days give at least 2 * 52 = 104 reminders.
        waitUntil("the reminders") { alarms.scheduledAlarms.size >= 104 }
        // One character per day from Monday: a 1 at the first and fifth positions stands for
        // Monday and Friday.
        assertEquals("1000100", activity.getString(QuaritorPersistenceKey.REMINDER_DAYS))
        assertTrue(activity.getBoolean(QuaritorPersistenceKey.PRACTICE_REMINDER))
        val days = alarms.scheduledAlarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime } }
        // A year can hold 53 of one weekday, so 52 + 53 = 105 is the most allowed.
        assertTrue(days.size <= 105)
        // Each alarm is checked in the default time zone: its weekday must be Monday or Friday,
        // and its hour 17.
        assertTrue(days.all { it[Calendar.DAY_OF_WEEK] in setOf(Calendar.MONDAY, Calendar.FRIDAY) && it[Calendar.HOUR_OF_DAY] == 17 })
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
