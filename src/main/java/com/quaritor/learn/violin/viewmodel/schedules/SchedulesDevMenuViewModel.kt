/*
 * Builds a debug summary of one active lesson schedule for a dev menu dialog and publishes it as
 * LiveData. At construction it combines the repository's schedule stream with
 * uniqueIdentifierObservable, so any new schedule list or selected id re-renders the summary. A
 * successful load picks the matching schedule, or else the first one, and turns its dates into
 * strings. A failed load, or no schedule at all, posts an error resource instead. The subscription
 * is added to compositeDisposable, so it ends when that container is disposed.
 */
package com.quaritor.learn.violin.viewmodel.schedules

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.misc.DateFormats
import com.quaritor.learn.violin.model.privatelessons.ActiveSchedule
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.view.privatelessons.schedules.SchedulesDevMenuDialog
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import logging.AppLogger
import java.util.Date
import java.util.TimeZone

class SchedulesDevMenuViewModel(
    private val lessonsRepository: PrivateLessonsRepository,
    val appContext: Context
) : BaseViewModel() {

    /**
     * Read once from the device setting at construction, so a later change to the 12/24-hour
     * preference is not picked up.
     */
    private val is24HrFormat: Boolean = DateFormat.is24HourFormat(appContext)

    private val schedulePresentation =
        MutableLiveData<Resource<SchedulesDevMenuDialog.Companion.SchedulePresentation>>()

    /**
     * Must stay below the property initializers: they run in declaration order, and the
     * subscription posts to schedulePresentation.
     */
    init {
        observeSchedules()
    }

    /** Returns the schedule with the selected id, falling back to the first loaded schedule. */
    private fun findSchedule(
        scheduleResource: Resource<List<ActiveSchedule>>,
        selectedId: String
    ): ActiveSchedule? {
        // Gives null only when data is null or empty; with ids [a, b] and selectedId "c", schedule
        // a is returned.
        return scheduleResource.data?.firstOrNull { it.id == selectedId }
            ?: scheduleResource.data?.firstOrNull()
    }

    private fun observeSchedules() {
        // combineLatest emits nothing until both sources have emitted once, then emits again on
        // every emission of either.
        Observables
            .combineLatest(lessonsRepository.observeSchedules(), uniqueIdentifierObservable)
            .subscribe { (scheduleResource, selectedId) ->

                if (scheduleResource.isSuccessful()) {
                    val schedule = findSchedule(scheduleResource, selectedId)
                    if (schedule == null) onScheduleError(selectedId) else populateScheduleInfo(
                        schedule
                    )

                } else if (scheduleResource.hasErrors()) onScheduleError(selectedId)

            }.addTo(compositeDisposable)

    }

    private fun populateScheduleInfo(schedule: ActiveSchedule) {
        AppLogger.log("init appointment millis ${schedule.initialAppointmentAt.time} \n default timezone ${TimeZone.getDefault()}")
        // postValue can be called from any thread, but values posted in quick succession may be
        // merged so that only the last is delivered.
        schedulePresentation.postValue(
            Resource.success(
                SchedulesDevMenuDialog.Companion.SchedulePresentation(
                    scheduleId = schedule.id,
                    slotDay = parseSlotDay(schedule.initialAppointmentAt, schedule.timezone),
                    slotTime = parseTime(schedule.initialAppointmentAt, schedule.timezone),
                    frequency = schedule.frequency.toString(),
                    highWaterMark = schedule.highWaterMarkAt?.run {
                        // Like initialAppointment, this uses the device's default timezone,
                        // whereas slotDay and slotTime use the schedule's own timezone, so one
                        // instant can show different days.
                        parseInitAppointment(this)
                    } ?: "Unknown",
                    instructorId = schedule.appointmentTypeId.toString(),
                    initialAppointment = parseInitAppointment(schedule.initialAppointmentAt),
                    scheduleTimeZone = schedule.timezone.id
                )
            )
        )
    }

    /**
     * The message carries the selected id, because no matching schedule was found.
     */
    private fun onScheduleError(scheduleId: String) {
        schedulePresentation.postValue(Resource.error("Unable to load schedule $scheduleId"))
    }

    private fun parseInitAppointment(date: Date): String {
        val formatter = DateFormats.DateFormatter
        val defaultTimezone = TimeZone.getDefault()
        return formatter.formatIsoDateTime(date, defaultTimezone)
    }

    private fun parseSlotDay(appointmentDate: Date, timeZone: TimeZone): String {
        val formatter = DateFormats.DateFormatter
        return formatter.formatDayName(appointmentDate, timeZone)
    }

    /**
     * The clock style comes from is24HrFormat as captured at construction.
     */
    private fun parseTime(appointmentDate: Date, timeZone: TimeZone): String {
        return DateFormats.formatTimeWithZone(
            appointmentDate, timeZone, is24HrFormat
        )
    }

    /**
     * Exposed as read-only LiveData, so observers cannot post values.
     */
    fun subscribeToSchedulePresentation(): LiveData<Resource<SchedulesDevMenuDialog.Companion.SchedulePresentation>> =
        schedulePresentation


    override fun clearReferences() {

    }
}
