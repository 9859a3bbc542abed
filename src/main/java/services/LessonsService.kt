/*
 * Retrofit interface for private lessons: certificates, appointments, available dates and times,
 * recurring schedules, subscription verification and the Stripe portal. Each call returns a Single
 * that yields one response message or an error. Every method carries both ScopedMethod and
 * TimedMethod.
 */
package services

import app.di.ScopedMethod
import app.di.TimedMethod
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass.APIResponse
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityDateOuterClass.AvailabilityDateArray
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityTimeOuterClass.AvailabilityTimeArray
import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass.LessonAppointment
import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass.LessonAppointmentArray
import com.quaritor.learn.violin.model.proto.privatelessons.LessonCertificateOuterClass.LessonCertificateArray
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleGetIndexResponse.RecurringScheduleIndexResponse
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule
import com.quaritor.learn.violin.model.proto.privatelessons.StripePortalOuterClass.StripePortal
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LessonsService {

    @GET("lessons/certificates")
    @ScopedMethod
    @TimedMethod
    fun getCertificates(): Single<LessonCertificateArray>

    @GET("lessons")
    @ScopedMethod
    @TimedMethod
    fun getLessons(): Single<LessonAppointmentArray>

    /**
     * The appointment is sent as the request body, and a LessonAppointment is read back from the
     * response.
     */
    @POST("lessons")
    @ScopedMethod
    @TimedMethod
    fun bookLesson(@Body lessonAppointment: LessonAppointment): Single<LessonAppointment>

    /**
     * The lesson id fills the path segment, and the answer is a generic APIResponse.
     */
    @POST("lessons/{lessonId}/cancel")
    @ScopedMethod
    @TimedMethod
    fun lastMinuteCancelLesson(@Path("lessonId") lessonId: String): Single<APIResponse>

    /**
     * The appointment type id is sent as a URL query parameter.
     */
    @GET("lessons/available_dates")
    @ScopedMethod
    @TimedMethod
    fun getAvailableDates(
        @Query("appointment_type_id") appointmentTypeId: Int
    ): Single<AvailabilityDateArray>

    /**
     * All four values go into the query string as given, the Boolean as the text true or false.
     */
    @GET("lessons/available_times")
    @ScopedMethod
    @TimedMethod
    fun getAvailableTimes(
        @Query("appointment_type_id") appointmentTypeId: Int,
        @Query("date") date: String,
        @Query("timezone") timeZoneId: String,
        @Query("recurring") isRecurringSchedule: Boolean
    ): Single<AvailabilityTimeArray>

    @GET("schedules")
    @ScopedMethod
    @TimedMethod
    fun getSchedules(): Single<RecurringScheduleIndexResponse>

    @POST("schedules")
    @ScopedMethod
    @TimedMethod
    fun createRecurringSchedule(@Body schedule: RecurringSchedule): Single<RecurringSchedule>

    /**
     * The schedule id fills the path segment of the DELETE request.
     */
    @DELETE("schedules/{scheduleId}")
    @ScopedMethod
    @TimedMethod
    fun cancelSchedule(@Path("scheduleId") scheduleId: String): Single<APIResponse>

    @GET("user/stripe_portal")
    @ScopedMethod
    @TimedMethod
    fun getStripePortal(): Single<StripePortal>

    /**
     * A POST with no request body.
     */
    @POST("user/verify_subscription")
    @ScopedMethod
    @TimedMethod
    fun verifySubscription(): Single<APIResponse>
}
