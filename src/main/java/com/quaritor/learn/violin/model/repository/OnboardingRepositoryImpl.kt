/*
 * Persists the reminder time and a seven-character weekday schedule, and logs reminder choices as
 * events. Reads wrap already-computed values in a Single, so lookups run on the caller's thread
 * and only delivery moves to io. Saving the schedule stores it at once, then on io logs it and
 * passes it with the calendar to PracticeReminders.
 */
package com.quaritor.learn.violin.model.repository

import android.content.Context
import app.misc.PracticeReminders
import app.nav.NavigationHolder
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.model.repository.interfaces.onboarding.PracticeScheduleRepository
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getLong
import com.quaritor.learn.violin.model.state.getString
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.state.setLong
import com.quaritor.learn.violin.model.state.setString
import io.reactivex.Single
import java.util.Calendar
import java.util.GregorianCalendar

class OnboardingRepositoryImpl(
    private val schedulerProvider: SchedulerProvider,
    private val context: Context,
) : PracticeScheduleRepository {

    /**
     * One instance per repository, reused for every schedule change.
     */
    private val notificationManager = PracticeReminders(context)

    override fun getPracticeTime(): Single<Pair<Int, Int>> {
        val practiceTime = context.getLong(QuaritorPersistenceKey.PRACTICE_REMINDER_TIME)

        // A stored 0 means unset and yields 17:00; otherwise hour and minute are read in the
        // default time zone and the date is ignored.
        val time = if (practiceTime == 0L) {
            Pair(17, 0)
        } else {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = practiceTime
            }

            Pair(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
        }

        return Single.just(time).observeOn(schedulerProvider.io())
    }

    override fun getScheduleBitString(): Single<String> {
        val bitString = context.getString(QuaritorPersistenceKey.REMINDER_DAYS)

        // A missing value defaults to seven 1s, one per weekday starting Monday, so every day is
        // enabled.
        return Single.just(bitString ?: "1111111")
            .observeOn(schedulerProvider.io())
    }

    override fun setPracticeTime(calendar: GregorianCalendar) {
        context.setLong(QuaritorPersistenceKey.PRACTICE_REMINDER_TIME, calendar.timeInMillis)
    }

    override fun setScheduleBitString(scheduleString: String, calendar: GregorianCalendar) {
        context.setString(QuaritorPersistenceKey.REMINDER_DAYS, scheduleString)

        schedulerProvider.io().scheduleDirect {
            // zip stops at the shorter list, so a short string drops the later days; '1' maps to
            // true and anything else to false, e.g. "1010000" enables Monday and Wednesday only.
            val bitMap =
                listOf(
                    "mondayReminder",
                    "tuesdayReminder",
                    "wednesdayReminder",
                    "thursdayReminder",
                    "fridayReminder",
                    "saturdayReminder",
                    "sundayReminder",
                ).zip(
                    scheduleString.toCharArray().map {
                        it.toString() == "1"
                    },
                ).toMap().toMutableMap<String, Any>()

            bitMap["hour"] = calendar[Calendar.HOUR_OF_DAY]
            bitMap["minute"] = calendar[Calendar.MINUTE]
            // Logging is skipped without a shared navigator, but reminders are still scheduled.
            NavigationHolder.sharedNavigator?.logEvent("setPracticeSchedule", bitMap)

            notificationManager.scheduleReminders(
                allowedDays = scheduleString,
                calendar = calendar,
            )
        }
    }

    override fun setSendPracticeReminder(enabled: Boolean) {
        context.setBoolean(QuaritorPersistenceKey.PRACTICE_REMINDER, enabled)

        val eventName = when (enabled) {
            true -> "grantedPushNotificationsPermission"
            false -> "deniedPushNotificationsPermission"
        }
        NavigationHolder.sharedNavigator?.logNamedEvent(eventName)
    }
}
