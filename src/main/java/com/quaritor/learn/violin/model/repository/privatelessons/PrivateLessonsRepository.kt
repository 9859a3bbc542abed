package com.quaritor.learn.violin.model.repository.privatelessons

import android.net.Uri

import com.quaritor.learn.violin.model.api.APIResponseModel
import com.quaritor.learn.violin.model.privatelessons.ActiveSchedule
import com.quaritor.learn.violin.model.privatelessons.AvailabilityDateArrayModel
import com.quaritor.learn.violin.model.privatelessons.AvailabilityTimeArrayModel
import com.quaritor.learn.violin.model.privatelessons.BookedLesson
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Methods with no return value, such as refreshLessons, getAvailableMinutes, getSchedules and
 * getPastAndUpcomingLessons, return nothing to the caller. Their results arrive only through the
 * matching observe stream, so callers must observe before or after triggering them. The other
 * calls hand back their own result value. isRecurringSchedule defaults to false, so callers that
 * omit it ask for one-off lesson times. Booking takes the date-time and the time zone id as
 * separate strings, so the zone must be supplied alongside every time. bookPrivateLesson and
 * bookLessonSchedule return the booked model directly rather than a Resource. The cancel calls and
 * the availability lookups wrap their result in a Resource, so success and failure reach callers
 * differently across this interface.
 */
interface PrivateLessonsRepository {

    /**
     * Observe fetched booked lessons
     *
     * @return [BookedLesson] resources
     */
    fun observeBookedLessons(): Observable<Resource<List<BookedLesson>>>

    /**
     * Refresh the bookings
     */
    fun refreshLessons()

    /**
     * Observe available private lesson minutes for the account
     *
     * @return [UnbookedMinutes] resource
     */
    fun observeAvailableMinutes(): Observable<Resource<UnbookedMinutes>>

    /**
     * Refresh the available minutes
     */
    fun getAvailableMinutes()

    /**
     * Gets the teacher availability for the supplied date
     *
     * @param appointmentTypeId the appointment type id
     * @param date the date to get availability for
     * @param isRecurringSchedule whether the times are for a recurring schedule
     * @return a resource containing the available times
     */
    fun getAvailableTimesForTeacher(
        appointmentTypeId: Int,
        date: String,
        isRecurringSchedule: Boolean = false
    ): Single<Resource<AvailabilityTimeArrayModel>>

    /**
     * Gets the stripe link for account management
     *
     * @return a resource containing the uri
     */
    fun getStripeManagementLink(): Single<Resource<Uri>>

    /**
     * Schedules a private lesson with the supplied data
     *
     * @param appointmentTypeId the appointment type id
     * @param dateTime the time the lesson is scheduled for
     * @param timeZoneId the timezone id used to associate with the scheduled time
     * @return the [BookedLesson] booked
     */
    fun bookPrivateLesson(
        appointmentTypeId: Int,
        dateTime: String,
        timeZoneId: String,
    ): Single<BookedLesson>

    /**
     * Schedules a recurring lesson with the supplied data.
     *
     * @param appointmentTypeId the appointment type id
     * @param dateTime the time the lesson is scheduled for
     * @param timeZoneId the timezone id used to associate with the scheduled time
     * @param frequency the frequency of this schedule
     * @return the [ActiveSchedule] booked
     */
    fun bookLessonSchedule(
        appointmentTypeId: Int,
        dateTime: String,
        timeZoneId: String,
        frequency: RecurringScheduleFrequency
    ): Single<ActiveSchedule>

    /**
     * Fetches and sends scheduled (active) lessons
     */
    fun getSchedules()

    /**
     * Observes schedules
     *
     * @return [ActiveSchedule] resources
     */
    fun observeSchedules(): Observable<Resource<List<ActiveSchedule>>>

    /**
     * Cancels the recurring schedule with the given ID.
     *
     * @return the response resource
     */
    fun cancelSchedule(scheduleId: String): Single<Resource<APIResponseModel>>

    /**
     * Gets the available dates for the given appointment type id
     *
     * @param appointmentTypeId the appointment type id
     * @return a resource containing the available dates
     */
    fun getAvailableDatesForTeacher(
        appointmentTypeId: Int,
    ): Single<Resource<AvailabilityDateArrayModel>>

    /**
     * Cancel a lesson shortly before its scheduled start time
     *
     * @param lessonId the id of the lesson to cancel
     */
    fun lastMinuteCancelLesson(
        lessonId: String
    ): Single<Resource<APIResponseModel>>

    /**
     * Triggers a subscription verification.
     */
    fun verifySubscription()

    /**
     * Fetches and sends past and upcoming lessons
     */
    fun getPastAndUpcomingLessons()

    /**
     * Observe user's past lessons
     *
     * @return [BookedLesson] resources
     */
    fun observePastLessons(): Observable<Resource<List<BookedLesson>>>

    /**
     * Observe user's upcoming lessons
     *
     * @return [BookedLesson] resources
     */
    fun observeUpcomingLessons(): Observable<Resource<List<BookedLesson>>>

}
