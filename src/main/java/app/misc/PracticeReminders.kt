/*
 * Schedules up to a year of daily practice-reminder notifications through AlarmManager. The
 * constructor gets the notification and alarm services and, from Android O on, registers the
 * channel that buildNotification uses. scheduleReminders walks forward one day at a time from a
 * start calendar and uses the day offset as the alarm request code. On allowed weekdays it builds
 * a notification and sets a wake-up alarm that broadcasts it to NotificationPublisher. On other
 * days it cancels any alarm left under that code, so scheduleAlarm and cancelAlarm must build
 * matching intents.
 */
package app.misc

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import logging.AppLogger
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.misc.NotificationPublisher
import com.quaritor.learn.violin.view.MainActivity
import java.util.Calendar
import java.util.GregorianCalendar

class PracticeReminders(context: Context) {
    private val notificationManager: NotificationManager
    private val alarmManager: AlarmManager
    private val appContext = context

    /**
     * Sets the alarm for this code to fire at the calendar's current instant, carrying the
     * notification and its code as extras.
     */
    private fun scheduleAlarm(notification: Notification, calendar: GregorianCalendar, alarmCode: Int) {
        val notificationIntent = Intent(appContext.applicationContext, NotificationPublisher::class.java)
        notificationIntent.action = "Practice your violin!"
        // Action, type and request code must match those in cancelAlarm, because extras play no
        // part in PendingIntent matching; the type also differs for each code.
        notificationIntent.type = "violaro-practice-reminder-$alarmCode"
        notificationIntent.putExtra("notification-id", alarmCode)
        notificationIntent.putExtra("notification", notification)

        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        // From Android 12 (S), a PendingIntent must state its mutability, so FLAG_MUTABLE is added
        // on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        }
        val pendingIntent = PendingIntent.getBroadcast(
            appContext,
            alarmCode,
            notificationIntent,
            flags
        )
        // Clears any alarm already registered for this code before the new trigger time is set.
        alarmManager.cancel(pendingIntent)
        val time = calendar.timeInMillis
        // A refused alarm is only logged; the exception never reaches scheduleReminders, which
        // goes on to the next day.
        try {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent)
        } catch (e: SecurityException) {
            AppLogger.log("Alarm failed, securityException")
        } catch (e: IllegalStateException) {
            AppLogger.log("Alarm Failed: illegal state exception")
        }
    }

    private fun cancelAlarm(alarmCode: Int) {
        val notificationIntent = Intent(appContext.applicationContext, NotificationPublisher::class.java)
        notificationIntent.action = "Practice your violin!"
        notificationIntent.type = "violaro-practice-reminder-$alarmCode"
        var flags = PendingIntent.FLAG_NO_CREATE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE
        }
        // With FLAG_NO_CREATE, getBroadcast returns null when no matching intent exists; in that
        // case there is nothing to cancel and the method returns.
        val pendingIntent = PendingIntent.getBroadcast(appContext, alarmCode, notificationIntent, flags) ?: return
        alarmManager.cancel(pendingIntent)
    }

    /**
     * Maps Calendar's Sunday-first weekdays to a Monday-first index 0..6 that lines up with
     * allowedDays, and Sunday, the only value left, falls to 6. Example: a Wednesday gives 2.
     */
    fun getDayIndex(calendar: GregorianCalendar): Int {
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 6
        }
    }

    /**
     * Sets up practice reminders for the next year
     * @param allowedDays must be a string comprised of seven 0's or 1's.
     *  Each digit indicates if notifications should be sent that day.
     *  The string begins with Monday. For example if only Monday and Friday
     *  are allowed, allowedDays is the string "1000100"
     * @param calendar date associated with "today". We should have a calendar
     *  whose fields are set to the current time in local time zone
     */
    fun scheduleReminders(allowedDays: String, calendar: GregorianCalendar) {
        // Any character other than '1' counts as a disabled day. allowedDays needs at least seven
        // characters, or enabled[index] throws for the higher indices.
        val enabled = allowedDays.toCharArray().map({it == '1'})
        val max = 365
        var count = 0

        // A start time already earlier than now is moved forward one day, keeping its time of day,
        // so that the first alarm is not set in the past.
        if (calendar.isInPast()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }

        // Each of the 365 passes handles one day, and count doubles as the request code, so codes
        // 0..364 name day offsets from the start. Example: starting on a Friday with "1000100",
        // offset 0 (Friday, index 4, '1') is scheduled, offsets 1 and 2 (Saturday and Sunday) are
        // cancelled, and offset 3 (Monday) is scheduled.
        while (count < max) {
            val index = getDayIndex(calendar)
            val isAllowedDay = enabled[index]
            if (isAllowedDay) {
                // A new notification is built for each scheduled day, so each alarm carries its
                // own randomly chosen message.
                scheduleAlarm(
                    ReminderNotifications.buildNotification(appContext),
                    calendar,
                    count
                )
            } else {
                // Cancelling disallowed days removes reminders left over from an earlier call that
                // had different allowed days.
                cancelAlarm(count)
            }
            // The caller's calendar is changed in place, so after the call it sits 365 days past
            // the start, plus one more day if it began in the past.
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            count++
        }
    }

    private fun GregorianCalendar.isInPast() : Boolean {
        val now = Calendar.getInstance()
        return this.before(now)
    }

    init {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Notification channels exist only from Android O, and the channel must be registered
        // before a notification built on CHANNEL_ID is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val mChannel =
                NotificationChannel(ReminderNotifications.CHANNEL_ID, "Practice Reminders", importance)
            notificationManager.createNotificationChannel(mChannel)
        }
    }

    companion object ReminderNotifications{
        private const val CHANNEL_ID = "640274"
        val messages: List<String> = listOf(
            "Practice with Violaro makes you (pitch) perfect! Let's do this \uD83C\uDFBB\uD83E\uDD29",
            "10 mins a day is all it takes to improve! Practice now \uD83D\uDD70",
            "You're so close to completing your next course! Tap to play now \uD83C\uDFC6",
            "Just released: New vibrato lessons to amp up your performance \uD83C\uDFBB",
            "Refer a friend to Violaro, get \uD83D\uDCB0. Practice with your friends!",
            "Violinists in 72 countries worldwide are practicing with Violaro! \uD83C\uDF0D Be part of the #movement",
            "Learn a few tunes in Violaro and host a jam sesh with your friends! \uD83C\uDFB5✨ What are you waiting for?",
            "Come Bach! Swipe here to play all your favorite classical pieces!",
            "Swipe here to make note-worthy progress \uD83C\uDFB5\uD83D\uDE80, you can do it!",
            "The only thing #sharp# should be how you look, not how you sound. Keep practicing!",
            "You're A♮ at this, keep it up!",
            "Staff \uD83C\uDFBCmeeting already? Prepare with Violaro!",
            "Need some help with bowing? Let's cross that bridge today. Tap here to keep practicing!\uD83C\uDFBB",
            "Why be bored when you could fingerboard\uD83C\uDFB5? You're doing great, keep at it!",
            "Feeling high strung? \uD83C\uDFBB Mellow out with a practice session!",
            "Consistency is \uD83D\uDD11 to learning violin. Keep unlocking lessons, you're doing great!"
        )

        fun buildNotification(context: Context) : Notification {
            // randomId falls in 0..99999 and is used only to make the content intent's type
            // distinct.
            val randomId = (Math.random() * 100000).toInt()
            // Math.random() is always below 1, so truncating random times size gives an index from
            // 0 to size-1. With 16 messages, a draw of 0.5 picks index 8.
            val randomIndex = Math.random() * messages.size
            val message = messages[randomIndex.toInt()]
            val intent = Intent(context.applicationContext, MainActivity::class.java)
            intent.action = "com.quaritor.learn.action.notification"
            intent.type = "view-home-$randomId" // Unique type keeps each pending intent distinct
            intent.addCategory("android.intent.category.DEFAULT")
            intent.putExtra("notificationBody", message)
            intent.putExtra("notificationTitle", "Violaro Practice Reminder")

            var flags = PendingIntent.FLAG_UPDATE_CURRENT
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            }
            // When the notification is tapped, this opens MainActivity with the message and the
            // title as extras.
            val pendingIntent = PendingIntent.getActivity(
                context.applicationContext,
                191,
                intent,
                flags
            )
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            builder.setContentTitle("Violaro Practice Reminder")
            builder.setContentText(message)
            builder.setSmallIcon(R.drawable.ic_notification_small)
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true)
            builder.setContentIntent(pendingIntent)
            builder.priority = NotificationCompat.PRIORITY_DEFAULT
            return builder.build()
        }
    }
}
