/*
 * Drives the practice reminders under Robolectric. Reminder preferences are written to the app's
 * storage, and then either the boot broadcast or PracticeReminders.scheduleReminders sets the
 * alarms. The shadow AlarmManager's list of scheduled alarms is read back as calendar days and
 * times. One test also fires an alarm's PendingIntent and reads the notification it posts. The
 * main looper must be idled after each broadcast or alarm, because the receivers run on it.
 */
package com.quaritor.learn.violin.misc

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.misc.PracticeReminders
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.state.setLong
import com.quaritor.learn.violin.model.state.setString
import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The manifest's reminder receivers, as the system calls them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PracticeRemindersTest {

    /**
     * Robolectric gives each test a fresh application, so preferences and alarms set in one test
     * are absent in the next.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Shadow of the system AlarmManager. Its scheduledAlarms list holds the alarms currently set,
     * which is what the rescheduling test relies on to see cancelled days disappear.
     */
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))

    @Test
    fun afterBootTheRemindersAreSetAgainAndAnAlarmPostsOne() {
        context.setBoolean(QuaritorPersistenceKey.PRACTICE_REMINDER, true)
        context.setString(QuaritorPersistenceKey.REMINDER_DAYS, "0000001")
        // Only the hour and minute of this stored time matter to the assertions, which expect
        // 18:30 on each alarm.
        context.setLong(QuaritorPersistenceKey.PRACTICE_REMINDER_TIME, GregorianCalendar(2024, 0, 1, 18, 30).timeInMillis)

        // Sent as the system does after boot. The receiver does not run until the main looper is
        // idled on the next line.
        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        val sundays = alarms.scheduledAlarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime } }
        // With 365 daily alarms for a full mask, a single-day mask gives one alarm a week: 52, or
        // 53 when the span holds an extra occurrence of that weekday.
        assertTrue(sundays.size in 52..53)
        assertTrue(sundays.all { it[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY && it[Calendar.HOUR_OF_DAY] == 18 && it[Calendar.MINUTE] == 30 })

        // Sending the first alarm's PendingIntent delivers it as when the alarm goes off, and
        // idling the looper lets the receiver post its notification.
        alarms.scheduledAlarms.first().operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        assertEquals(1, posted.size)
        assertEquals("Violaro Practice Reminder", posted.single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun withRemindersOffBootSetsNothing() {
        // The reminder switch is never set here, so it keeps its default value. Even an all-days
        // mask and a time must then lead to no alarm.
        context.setString(QuaritorPersistenceKey.REMINDER_DAYS, "1111111")
        context.setLong(QuaritorPersistenceKey.PRACTICE_REMINDER_TIME, GregorianCalendar(2024, 0, 1, 18, 30).timeInMillis)

        context.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun aTimeAlreadyPastTodayStartsTheRemindersTomorrow() {
        // Five minutes ago today, so today's reminder time has already gone. With all seven days
        // set, the first alarm must still fall tomorrow and not today.
        val past = GregorianCalendar().apply { add(Calendar.MINUTE, -5) }
        val tomorrow = GregorianCalendar().apply { add(Calendar.DAY_OF_MONTH, 1) }

        PracticeReminders(context).scheduleReminders("1111111", past)

        // A mask with every day set gives 365 alarms, one per day ahead.
        assertEquals(365, alarms.scheduledAlarms.size)
        val first = Calendar.getInstance().apply { timeInMillis = alarms.scheduledAlarms.minOf { it.triggerAtTime } }
        assertEquals(tomorrow[Calendar.DAY_OF_YEAR], first[Calendar.DAY_OF_YEAR])
    }

    @Test
    fun reschedulingWithFewerDaysCancelsTheDaysDropped() {
        val later = GregorianCalendar().apply { add(Calendar.HOUR_OF_DAY, 1) }
        val reminders = PracticeReminders(context)
        // Each call gets its own clone, so the second call starts from the same time whatever the
        // first one does to the calendar it is given.
        reminders.scheduleReminders("1111111", later.clone() as GregorianCalendar)
        reminders.scheduleReminders("0000001", later.clone() as GregorianCalendar)

        val days = alarms.scheduledAlarms.map { Calendar.getInstance().apply { timeInMillis = it.triggerAtTime } }
        // Only Sunday alarms may remain. The second call must cancel the alarms the first one set
        // for the six other days, not just add its own.
        assertTrue(days.size in 52..53)
        assertTrue(days.all { it[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY })
    }
}
