package com.quaritor.learn.violin.model.repository.interfaces.onboarding

import java.util.GregorianCalendar

import io.reactivex.Single

interface PracticeScheduleRepository {

    /**
     * The default practice time is 17:00. Callers fall back to it when no time has been set.
     */
    companion object {
        /**
         * 24-hour clock, so 17 means 5 PM.
         */
        const val PRACTICE_DEFAULT_HOUR = 17
        const val PRACTICE_DEFAULT_MINUTE = 0
    }

    /**
     * Save the selected days as a schedule bit string
     *
     * @param bitString the selected days as a bit string
     * @param defaultTime current default time for lessons
     */
    fun setScheduleBitString(bitString: String, defaultTime: GregorianCalendar)

    /**
     * Get the saved schedule bit string
     *
     * @return the schedule bit string
     */
    fun getScheduleBitString(): Single<String>

    /**
     * Set the user's current practice time
     */
    fun setPracticeTime(time: GregorianCalendar)


    /**
     * Get the user's current practice hour and minute
     */
    fun getPracticeTime(): Single<Pair<Int, Int>>

    /**
     * Set the user's practice reminder setting
     */
    fun setSendPracticeReminder(sendPracticeReminder: Boolean)
}
