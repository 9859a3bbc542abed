/*
 * Holds the practice-reminder settings: one Boolean LiveData per weekday, all starting true, plus
 * an hour/minute pair. At construction it loads the saved day string and practice time from the
 * repository, observing results on the io scheduler and posting them into the LiveData. Setters
 * post user changes back into the same LiveData. saveReminderDays encodes the days as a string of
 * "1" and "0" characters and writes it together with the time. After clearReferences nulls the
 * repository, the save and reminder-status calls do nothing.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.model.repository.interfaces.onboarding.PracticeScheduleRepository
import com.quaritor.learn.violin.view.core.toBoolean
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import observers.ResultObserver
import schedulers.SchedulerProvider
import java.util.GregorianCalendar

class PracticeScheduleViewModel(private var practiceScheduleRepository: PracticeScheduleRepository?,
                                private var scheduler: SchedulerProvider?) : BaseViewModel() {

    private val dummy: MutableLiveData<String> by lazy(DummyLiveDataFactory)
    private val timePair = MutableLiveData<Pair<Int, Int>>()
    private val monday = MutableLiveData(true)
    private val tuesday = MutableLiveData(true)
    private val wednesday = MutableLiveData(true)
    private val thursday = MutableLiveData(true)
    private val friday = MutableLiveData(true)
    private val saturday = MutableLiveData(true)
    private val sunday = MutableLiveData(true)
    /**
     * Maps each position in the stored day string to a weekday LiveData; both loading and saving
     * go through this map.
     */
    private val indexDayMapper = hashMapOf(Pair(0, monday), Pair(1, tuesday), Pair(2, wednesday),
            Pair(3, thursday),
            Pair(4, friday),
            Pair(5, saturday),
            Pair(6, sunday))

    /**
     * Skipped entirely when the repository is null, leaving all days true and no practice time
     * set.
     */
    init {
        practiceScheduleRepository?.let {
            val scheduleDisposable = it.getScheduleBitString()
                    .observeOn(scheduler?.io())
                    .subscribeWith(object : ResultObserver<String>() {
                        // Character i sets the day at key i. Characters past index 6 have no entry
                        // and are skipped, and a shorter string leaves the later days unchanged.
                        override fun onSuccess(bitString: String) {
                            bitString.map { bit -> bit.toBoolean() }.forEachIndexed { index, b ->
                                indexDayMapper[index]?.postValue(b)
                            }
                        }
                    })
            val timeDisposable = it.getPracticeTime()
                    .observeOn(scheduler?.io())
                    .subscribeWith(object : ResultObserver<Pair<Int, Int>>() {
                        override fun onSuccess(time: Pair<Int, Int>) {
                            timePair.postValue(time)
                        }
                    })
            addDisposable(scheduleDisposable)
            addDisposable(timeDisposable)
        }
    }

    override fun clearReferences() {
        practiceScheduleRepository = null
        scheduler = null
    }

    fun getDummy(): LiveData<String> {
        return dummy
    }

    fun getPracticeTime(): LiveData<Pair<Int, Int>> {
        return timePair
    }

    fun remindFriday(): LiveData<Boolean> {
        return friday
    }

    fun remindMonday(): LiveData<Boolean> {
        return monday
    }

    fun remindSaturday(): LiveData<Boolean> {
        return saturday
    }

    fun remindSunday(): LiveData<Boolean> {
        return sunday
    }

    fun remindThursday(): LiveData<Boolean> {
        return thursday
    }

    fun remindTuesday(): LiveData<Boolean> {
        return tuesday
    }

    fun remindWednesday(): LiveData<Boolean> {
        return wednesday
    }

    /**
     * Only days whose value is exactly true count as "1"; for example, all seven selected gives
     * "1111111". Because the setters use postValue, a change posted just before this call may not
     * yet be visible in value.
     */
    fun saveReminderDays() {
        val daysArray = indexDayMapper.values.map { d ->
            if (d.value == true) {
                "1"
            } else {
                "0"
            }
        }
        val buffer = StringBuffer(7)
        daysArray.forEach { s -> buffer.append(s) }
        // Without a practice time nothing is saved, not even the days. For example, Pair(18, 30)
        // gives today's date at 18:30, keeping the current seconds.
        timePair.value?.let { timePair ->
            val calendar = GregorianCalendar()
            calendar.set(GregorianCalendar.HOUR_OF_DAY, timePair.first)
            calendar.set(GregorianCalendar.MINUTE, timePair.second)
            practiceScheduleRepository?.setScheduleBitString(buffer.toString(), calendar)
            practiceScheduleRepository?.setPracticeTime(calendar)
        }

    }

    fun setFridayReminder(selected: Boolean) {
        friday.postValue(selected)
    }

    fun setMondayReminder(selected: Boolean) {
        monday.postValue(selected)
    }

    fun setPracticeTime(hour: Int, minutes: Int) {
        timePair.postValue(Pair(hour, minutes))
    }

    /**
     * Writes straight to the repository rather than through LiveData, so it does nothing after
     * clearReferences.
     */
    fun setReminderStatus(status: Boolean) {
        practiceScheduleRepository?.setSendPracticeReminder(status)
    }

    fun setSaturdayReminder(selected: Boolean) {
        saturday.postValue(selected)
    }

    fun setSundayReminder(selected: Boolean) {
        sunday.postValue(selected)
    }

    fun setThursdayReminder(selected: Boolean) {
        thursday.postValue(selected)
    }

    fun setTuesdayReminder(selected: Boolean) {
        tuesday.postValue(selected)
    }

    fun setWednesdayReminder(selected: Boolean) {
        wednesday.postValue(selected)
    }
}
