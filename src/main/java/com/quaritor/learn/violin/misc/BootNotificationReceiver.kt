package com.quaritor.learn.violin.misc

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.misc.PracticeReminders
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.getLong
import com.quaritor.learn.violin.model.state.getString
import java.util.Calendar
import java.util.GregorianCalendar

/***
 * When the device is turned off, Android doesn't keep alarms,
 * so the practice reminders are scheduled again after boot.
 */

class BootNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // make sure notifications are turned on
        if (context.getBoolean(QuaritorPersistenceKey.PRACTICE_REMINDER)) {
            // reschedule reminder timers for each day
            val reminderDays = context.getString(QuaritorPersistenceKey.REMINDER_DAYS) ?: "0000000"
            val day: Long = context.getLong(QuaritorPersistenceKey.PRACTICE_REMINDER_TIME)
            val today = GregorianCalendar()
            // A value of zero or less means no time was saved, so nothing is scheduled.
            if (day > 0L) {
                val selectedTime = GregorianCalendar()
                selectedTime.timeInMillis = day
                // Only hour and minute are copied. A stored 18:30 from last week becomes today at
                // 18:30, with the current seconds kept.
                today[Calendar.HOUR_OF_DAY] = selectedTime[Calendar.HOUR_OF_DAY]
                today[Calendar.MINUTE] = selectedTime[Calendar.MINUTE]
                PracticeReminders(context).scheduleReminders(reminderDays, today)
            }
        }
    }
}
