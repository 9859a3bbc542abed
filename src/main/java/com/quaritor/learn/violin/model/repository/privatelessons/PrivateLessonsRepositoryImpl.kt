/*
 * Wraps the remote lessons service for booking, cancelling, availability, billing-portal and
 * subscription calls, and converts its protobuf replies into app models. One-shot calls return a
 * Single that resolves once per request. Shared state (unbooked minutes, all, past and upcoming
 * lessons, active schedules) lives in BehaviorSubjects. refreshLessons fills those subjects, and
 * the observe methods expose them. Construction, a successful booking and a successful
 * subscription check all run refreshLessons. Date strings are parsed through DateFormats, and any
 * entry whose required date fails to parse is dropped rather than emitted.
 */
package com.quaritor.learn.violin.model.repository.privatelessons

import android.net.Uri
import analytics.LessonSchedulingTracker
import app.misc.DateFormats
import app.nav.NavigationHolder
import app.network.isServerError
import observers.ResultObserver
import observers.ServerResponseObserver
import app.network.AppException as ExerciseClassLoad
import app.network.NetworkException as RequestException
import com.quaritor.learn.violin.model.api.APIResponseModel
import com.quaritor.learn.violin.model.api.toAPIResponse
import com.quaritor.learn.violin.model.privatelessons.ActiveSchedule
import com.quaritor.learn.violin.model.privatelessons.AvailabilityDateArrayModel
import com.quaritor.learn.violin.model.privatelessons.AvailabilityTimeArrayModel
import com.quaritor.learn.violin.model.privatelessons.BookedLesson
import com.quaritor.learn.violin.model.privatelessons.LessonAppointmentModel
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleModel
import com.quaritor.learn.violin.model.privatelessons.StripePortalModel
import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.privatelessons.toAvailabilityDateArray
import com.quaritor.learn.violin.model.privatelessons.toAvailabilityTimeArray
import com.quaritor.learn.violin.model.privatelessons.toLessonAppointment
import com.quaritor.learn.violin.model.privatelessons.toLessonAppointmentArray
import com.quaritor.learn.violin.model.privatelessons.toLessonCertificateArray
import com.quaritor.learn.violin.model.privatelessons.toRecurringSchedule
import com.quaritor.learn.violin.model.privatelessons.toRecurringScheduleIndexResponse
import com.quaritor.learn.violin.model.privatelessons.toStripePortal
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass.APIResponse
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityDateOuterClass.AvailabilityDateArray
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityTimeOuterClass.AvailabilityTimeArray
import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass
import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass.LessonAppointmentArray
import com.quaritor.learn.violin.model.proto.privatelessons.LessonCertificateOuterClass.LessonCertificateArray
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleGetIndexResponse.RecurringScheduleIndexResponse
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.subscription.SubscriptionErrorType
import com.quaritor.learn.violin.model.subscription.SubscriptionException
import logging.AppLogger
import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import services.LessonsService
import parsing.NumberParser
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Scoped as a singleton for injection, so every injected user shares the same subjects and cached
 * results.
 */
@Singleton
class PrivateLessonsRepositoryImpl @Inject constructor(
  private val lessonsService: LessonsService,
  private val schedulerProvider: SchedulerProvider,
) : PrivateLessonsRepository {
  /**
   * Each subject replays its latest Resource, success or error, to new subscribers. It stays empty
   * until the first response for it arrives.
   */
  private val unbookedMinutes = BehaviorSubject.create<Resource<UnbookedMinutes>>()
  /**
   * Every parsed lesson sorted by start time. pastLessons and upcomingLessons are a split of this
   * same list, pushed right after it.
   */
  private val allLessons = BehaviorSubject.create<Resource<List<BookedLesson>>>()
  private val pastLessons = BehaviorSubject.create<Resource<List<BookedLesson>>>()
  private val upcomingLessons = BehaviorSubject.create<Resource<List<BookedLesson>>>()
  /**
   * Internal rather than private, so code in the same module can read or push to it. In this class
   * it is fed only by getSchedules and onFailedScheduleLoading.
   */
  internal val schedules = BehaviorSubject.create<Resource<List<ActiveSchedule>>>()

  /**
   * Building the repository starts all three background loads at once, and nothing is emitted
   * synchronously here.
   */
  init {
    refreshLessons()
  }

  /**
   * Creates a recurring schedule and resolves with it as an ActiveSchedule. The frequency is
   * passed to the protobuf enum by its name, so both enums must keep matching constant names.
   */
  override fun bookLessonSchedule(
    appointmentTypeId: Int,
    dateTime: String,
    timeZoneId: String,
    frequency: RecurringScheduleFrequency
  ): Single<ActiveSchedule> {
    // Nothing is sent until the Single is subscribed. The request is then built and sent on the io
    // scheduler.
    return Single.create<ActiveSchedule> { emitter ->

      schedulerProvider.io().scheduleDirect {
        lessonsService.createRecurringSchedule(
          RecurringSchedule.newBuilder()
            .setAppointmentTypeId(appointmentTypeId)
            .setInitialAppointmentAt(dateTime)
            .setTimezone(timeZoneId)
            .setFrequency(RecurringSchedule.Frequency.valueOf(frequency.toString())).build()
            .also { AppLogger.info("requested lesson $it") })
          .subscribe(object : ServerResponseObserver<RecurringSchedule>() {
            // Wraps the failure with the start time and type id, reports it through the base
            // observer, then fails the Single with the same wrapped exception.
            override fun onClientServerError(throwable: Throwable) {
              RequestException(
                "Failed to create schedule starting $dateTime for Appointment Type ID: $appointmentTypeId",
                throwable
              ).also {
                super.onClientServerError(it)
                emitter.onError(it)
              }
            }

            override fun onGeneralError(throwable: Throwable) {
              super.onGeneralError(throwable)
              emitter.onError(throwable)
            }

            // The Single is resolved or failed first. refreshLessons then runs either way, so the
            // cached schedule and lesson lists pick up the new booking.
            override fun onSuccess(response: RecurringSchedule) {
              onBookScheduleSuccessResponse(response.toRecurringSchedule(), emitter)
              refreshLessons()
            }
          })
      }
    }
  }

  /**
   * Books a single lesson and resolves with the parsed BookedLesson. Errors fail the Single
   * instead of becoming a Resource.error.
   */
  override fun bookPrivateLesson(
    appointmentTypeId: Int,
    dateTime: String,
    timeZoneId: String,
  ): Single<BookedLesson> {
    return Single.create<BookedLesson> { emitter ->
      schedulerProvider.io().scheduleDirect {
        lessonsService.bookLesson(
          LessonAppointmentOuterClass.LessonAppointment.newBuilder()
            .setAppointmentTypeId(appointmentTypeId)
            .setDateTime(dateTime)
            .setTimezone(timeZoneId).build()
            .also { AppLogger.info("robin requested lesson $it") })
          .subscribe(object : ServerResponseObserver<LessonAppointmentOuterClass.LessonAppointment>() {

            override fun onClientServerError(throwable: Throwable) {
              RequestException(
                "Failed to book lesson at $dateTime for Appointment Type ID: $appointmentTypeId",
                throwable
              ).also {
                super.onClientServerError(it)
                emitter.onError(it)
              }
            }

            override fun onGeneralError(throwable: Throwable) {
              super.onGeneralError(throwable)
              emitter.onError(throwable)
            }

            // handleLessonBookedResponse may still fail the Single if the returned dates do not
            // parse. The refresh happens regardless.
            override fun onSuccess(response: LessonAppointmentOuterClass.LessonAppointment) {
              handleLessonBookedResponse(response, emitter)
              refreshLessons()
            }
          })
      }
    }
  }

  /**
   * Unlike the booking calls, the service call is subscribed on the caller's thread, and only the
   * callbacks move to io. A successful cancel does not refresh the cached schedules.
   */
  override fun cancelSchedule(scheduleId: String): Single<Resource<APIResponseModel>> {
    return Single.create { emitter ->
      lessonsService.cancelSchedule(scheduleId?.let{ it}.orEmpty())
        .observeOn(schedulerProvider.io())
        .subscribe(object : ServerResponseObserver<APIResponse>() {
          override fun onClientServerError(throwable: Throwable) {
            RequestException(
              "Failed to delete schedule $scheduleId", throwable
            ).also {
              super.onClientServerError(it)
              emitter.onError(it)
            }
          }

          override fun onGeneralError(throwable: Throwable) {
            super.onGeneralError(throwable)
            emitter.onError(throwable)
          }

          override fun onSuccess(response: APIResponse) {
            emitter.onSuccess(Resource.success(response.toAPIResponse()))
          }
        })
    }
  }

  /**
   * Failures are delivered through onSuccess as Resource.error, so this Single never errors.
   * Callers must check the Resource status instead.
   */
  override fun getAvailableDatesForTeacher(appointmentTypeId: Int): Single<Resource<AvailabilityDateArrayModel>> {
    return Single.create { emitter ->
      schedulerProvider.io().scheduleDirect {
        lessonsService.getAvailableDates(appointmentTypeId).subscribe(object : ServerResponseObserver<AvailabilityDateArray>() {
          override fun onClientServerError(throwable: Throwable) {
            RequestException(
              "Failed to get available dates for Appointment Type ID: $appointmentTypeId",
              throwable
            ).also {
              super.onClientServerError(it)
              emitter.onSuccess(Resource.error(it))
            }
          }

          override fun onGeneralError(throwable: Throwable) {
            super.onGeneralError(throwable)
            emitter.onSuccess(Resource.error(throwable))
          }

          override fun onSuccess(response: AvailabilityDateArray) {
            emitter.onSuccess(Resource.success(response.toAvailabilityDateArray()))
          }
        })
      }
    }
  }

  /**
   * Fire-and-forget: the result arrives only through unbookedMinutes, never as a return value.
   */
  override fun getAvailableMinutes() {
    schedulerProvider.io().scheduleDirect {
      lessonsService.getCertificates().subscribe(getCertificatesDisposableObserver())
    }

  }

  /**
   * Fire-and-forget: results land in allLessons, pastLessons and upcomingLessons through
   * getLessonsDisposableObserver.
   */
  override fun getPastAndUpcomingLessons() {
    schedulerProvider.io().scheduleDirect {
      AppLogger.warn("ROBIN GET SERVICE")
      lessonsService.getLessons().subscribe(getLessonsDisposableObserver())
    }

  }


  /**
   * Loads recurring schedules and keeps only the active ones, in the order the server returned
   * them. Results or errors go to the schedules subject.
   */
  override fun getSchedules() {
    schedulerProvider.io().scheduleDirect {
      lessonsService.getSchedules()
        .subscribe(object :
          ServerResponseObserver<RecurringScheduleIndexResponse>() {
          // The base observer receives the wrapped exception, but the schedules subject receives
          // the original throwable.
          override fun onClientServerError(throwable: Throwable) {
            super.onClientServerError(RequestException("Failed to load schedules", throwable))
            onFailedScheduleLoading(throwable)
          }

          override fun onGeneralError(throwable: Throwable) {
            super.onGeneralError(throwable)
            onFailedScheduleLoading(throwable)
          }

          override fun onSuccess(response: RecurringScheduleIndexResponse) {
            // Entries with isActive false are removed before date parsing. An active schedule
            // whose initial time does not parse is removed next.
            val sorted =
              response.toRecurringScheduleIndexResponse().schedules.filter { it.isActive }
            val activeSchedules = getSchedulesFromRecurringSchedule(sorted)
            schedules.onNext(Resource.success(activeSchedules))
          }
        })
    }
  }

  /**
   * Maps the protobuf reply to StripePortalModel before it reaches the observer, then parses its
   * url into a Uri. Errors fail the Single.
   */
  override fun getStripeManagementLink(): Single<Resource<Uri>> {
    return Single.create { emitter ->
      lessonsService.getStripePortal()
        .observeOn(schedulerProvider.io())
        .map { it.toStripePortal() }
        .subscribe(object : ServerResponseObserver<StripePortalModel>() {
          override fun onClientServerError(throwable: Throwable) {
            RequestException("Failed to get Stripe portal", throwable).also {
              super.onClientServerError(it)
              emitter.onError(it)
            }
          }

          override fun onGeneralError(throwable: Throwable) {
            super.onGeneralError(throwable)
            emitter.onError(throwable)
          }

          override fun onSuccess(response: StripePortalModel) {
            val uri = Uri.parse(response.url)
            emitter.onSuccess(Resource.success(uri))
          }
        })
    }
  }

  /**
   * Converts each schedule to an ActiveSchedule. Any schedule whose initialAppointmentAt fails to
   * parse is dropped. The high-water-mark and updated dates may be null in the result, because
   * their parse failures are kept as null.
   */
  internal fun getSchedulesFromRecurringSchedule(recurringSchedules: List<RecurringScheduleModel>): List<ActiveSchedule> {
    return recurringSchedules.mapNotNull { recurringSchedule ->
      getParsedDate(recurringSchedule.initialAppointmentAt)?.let { initialAppointmentDate ->
        ActiveSchedule(
          recurringSchedule.id,
          recurringSchedule.appointmentTypeId,
          recurringSchedule.frequency,
          initialAppointmentDate,
          TimeZone.getTimeZone(recurringSchedule.timezone),
          getParsedDate(recurringSchedule.highWaterMarkAt),
          getParsedDate(recurringSchedule.updatedAt)
        )
      }
    }
  }

  /**
   * Turns a booking reply into a BookedLesson. A missing start date makes newAppointment null, and
   * a missing end date makes lessonAppointmentToBookedLesson return null. Either case fails the
   * Single with an AppException. Example: a start that parses and an unparseable end gives a copy
   * with dateEndInternal null, which is converted to null and becomes an error. Only a complete
   * lesson is tracked and emitted.
   */
  internal fun handleLessonBookedResponse(
    appointment: LessonAppointmentOuterClass.LessonAppointment,
    emitter: SingleEmitter<BookedLesson>
  ) {
    val bookedAppointment = appointment.toLessonAppointment()
    val dateStartInternal = getParsedDate(bookedAppointment.dateTime)
    val dateEndInternal = getParsedDate(bookedAppointment.endTime)
    val newAppointment = if (dateStartInternal != null) {
      bookedAppointment.copy(
        dateStartInternal = dateStartInternal,
        dateEndInternal = dateEndInternal
      )
    } else {
      null
    }
    val bookedLesson = newAppointment?.let { lessonAppointmentToBookedLesson(it) }
    if (bookedLesson != null) {
      logBookedLesson(bookedLesson)
      emitter.onSuccess(bookedLesson)
    } else {
      emitter.onError(ExerciseClassLoad("Failed to get booked lessons"))
    }
  }

  /**
   * Pushes the full sorted list first, then its past/upcoming split, so allLessons is updated
   * before the other two.
   */
  private fun handleLessonsSuccess(array: LessonAppointmentArray) {
    val bookedLessons = getBookedLessonsFor(array.toLessonAppointmentArray().lessonAppointments)
    allLessons.onNext(Resource.success(bookedLessons))
    handlePastAndUpcomingLessonsSuccess(bookedLessons)

  }

  /**
   * A single failure is pushed to all three lesson subjects, so every observer sees the error, not
   * stale data.
   */
  private fun handlePastAndUpcomingLessonsFailure(e: Throwable) {
    AppLogger.warn("Failed to get Past and Upcoming lessons: $e")
    listOf(allLessons, pastLessons, upcomingLessons).forEach {
      it.onNext(Resource.error(e))
    }

  }

  /**
   * The split uses the lesson end, not its start, so a lesson still in progress counts as
   * upcoming. Example: with an end of 10:30 and a current time of 10:15, before(now) is false, so
   * the lesson goes to upcoming. Lesson order from getBookedLessonsFor is kept within each half.
   */
  private fun handlePastAndUpcomingLessonsSuccess(lessons: List<BookedLesson>) {
    val now = Date()
    val (past, upcoming) = lessons.partition { it.lessonEnd.before(now) }
    pastLessons.onNext(Resource.success(past))
    upcomingLessons.onNext(Resource.success(upcoming))
  }

  /**
   * Requires both parsed dates, and leaves a navigator breadcrumb when either is missing. The
   * duration string is parsed as a long, and a non-numeric value gives 0. The appointment type id
   * is stored as a string.
   */
  private fun lessonAppointmentToBookedLesson(la: LessonAppointmentModel): BookedLesson? {
    return if (la.dateStartInternal == null || la.dateEndInternal == null) {
      NavigationHolder.sharedNavigator?.leaveBreadcrumb("Something went wrong. A Lesson Appointment date failed to parse")
      null
    } else {
      BookedLesson(
        la.id,
        instructorAppointmentId = la.appointmentTypeId.toString(),
        calendarId = la.calendarId,
        lessonStart = la.dateStartInternal,
        lessonEnd = la.dateEndInternal,
        timezone = TimeZone.getTimeZone(la.timezone),
        lessonLink = la.location,
        confirmationPage = la.confirmationPage,
        duration = NumberParser.parseLongOrNull(la.duration)?.toInt() ?: 0,
        recurringScheduleId = la.recurringScheduleId
      )
    }
  }

  /**
   * The model is logged before parsing, so a schedule is logged even when its initial time fails
   * to parse. Such a schedule fails the Single with a plain Throwable.
   */
  internal fun onBookScheduleSuccessResponse(
    model: RecurringScheduleModel,
    emitter: SingleEmitter<ActiveSchedule>
  ) {
    logBookedSchedule(model)
    toActiveSchedule(model)?.let {
      emitter.onSuccess(it)
    } ?: emitter.onError(Throwable("Error Parsing Initial Schedule Time"))
  }

  /**
   * Builds the same ActiveSchedule as getSchedulesFromRecurringSchedule, for one model. It returns
   * null only when the initial appointment time fails to parse.
   */
  private fun toActiveSchedule(recurringSchedule: RecurringScheduleModel) =
    getParsedDate(recurringSchedule.initialAppointmentAt)?.let {
      ActiveSchedule(
        recurringSchedule.id,
        recurringSchedule.appointmentTypeId,
        recurringSchedule.frequency,
        it,
        TimeZone.getTimeZone(recurringSchedule.timezone),
        getParsedDate(recurringSchedule.highWaterMarkAt),
        getParsedDate(recurringSchedule.updatedAt)
      )
    }

  /**
   * Parses start and end, drops appointments missing either, sorts ascending by start, then
   * converts to BookedLesson. Because only appointments with both dates reach the sort, the
   * comparator always compares two real start dates.
   */
  private fun getBookedLessonsFor(listLA: List<LessonAppointmentModel>): List<BookedLesson> =
    listLA.mapNotNull {
      val dateStartInternal = getParsedDate(it.dateTime)
      val dateEndInternal = getParsedDate(it.endTime)

      if (dateStartInternal == null || dateEndInternal == null) {
        null
      } else {
        it.copy(
          dateStartInternal = dateStartInternal,
          dateEndInternal = dateEndInternal
        )
      }
    }.sortedWith { pastLesson1, pastLesson2 ->
      (pastLesson1.dateStartInternal
        ?: return@sortedWith -1).compareTo(pastLesson2.dateStartInternal ?: return@sortedWith -1)
    }.mapNotNull { lessonAppointmentToBookedLesson(it) }

  /**
   * Builds the observer that turns certificate replies into unbookedMinutes updates. Failures go
   * through handleLessonsCertificatesFailure.
   */
  private fun getCertificatesDisposableObserver(): ServerResponseObserver<LessonCertificateArray> {
    return object : ServerResponseObserver<LessonCertificateArray>() {

      override fun onClientServerError(throwable: Throwable) {
        RequestException(
          "Failed to get Lesson certificates",
          throwable
        ).also {
          super.onClientServerError(it)
          handleLessonsCertificatesFailure(it)
        }
      }

      override fun onGeneralError(throwable: Throwable) {
        super.onGeneralError(throwable)
        handleLessonsCertificatesFailure(throwable)
      }

      override fun onSuccess(
        response: LessonCertificateArray
      ) {
        // Certificates with less than 30 minutes left are not counted
        val certificates =
          response.toLessonCertificateArray().lessonCertificates.filter { certificate ->
            certificate.remainingMinutes >= 30
          }.partition { certificate ->
            !certificate.isFuture
          }
        // Non-future certificates form the first half of the partition and future ones the second.
        // Example: remaining minutes of 45 (not future), 20 (not future) and 60 (future) give 45
        // and 60. The 20 is filtered out before summing.
        val pastCertificateMinutes =
          certificates.first.sumOf { lessonCertificate -> lessonCertificate.remainingMinutes }
        val futureCertificateMinutes =
          certificates.second.sumOf { lessonCertificate -> lessonCertificate.remainingMinutes }
        // The past total is passed first and the future total second, matching the order of the
        // partition.
        val minutes =
          UnbookedMinutes(pastCertificateMinutes, futureCertificateMinutes)
        unbookedMinutes.onNext(Resource.success(minutes))
      }
    }

  }

  /**
   * Builds the observer for the lessons request. Success goes through handleLessonsSuccess, and
   * both error kinds reach handlePastAndUpcomingLessonsFailure.
   */
  private fun getLessonsDisposableObserver(): ServerResponseObserver<LessonAppointmentArray> {
    return object : ServerResponseObserver<LessonAppointmentArray>() {
      override fun onClientServerError(throwable: Throwable) {
        RequestException(
          "Failed to get Lessons",
          throwable
        ).also {
          // The wrapped exception, not the raw throwable, is what reaches the lesson subjects
          // here.
          super.onClientServerError(it)
          handlePastAndUpcomingLessonsFailure(it)
        }
      }

      override fun onGeneralError(throwable: Throwable) {
        super.onGeneralError(throwable)
        handlePastAndUpcomingLessonsFailure(throwable)
      }

      override fun onSuccess(
        response: LessonAppointmentArray
      ) {
        handleLessonsSuccess(response)
      }
    }
  }

  /**
   * Single parsing point for every date string in this class. A null result is treated as
   * "unparseable" by all callers.
   */
  private fun getParsedDate(date: String): Date? {
    return DateFormats.parseDateTime(date)
  }

  /**
   * Only unbookedMinutes is affected. Lesson and schedule subjects keep their last values.
   */
  private fun handleLessonsCertificatesFailure(e: Throwable) {
    unbookedMinutes.onNext(Resource.error(e))
  }


  /**
   * Sends the booked lesson to the scheduling tracker. Only handleLessonBookedResponse calls this,
   * and only after a lesson has been fully parsed.
   */
  private fun logBookedLesson(lesson: BookedLesson) {
    LessonSchedulingTracker.Companion.track(lesson)
  }

  private fun logBookedSchedule(model: RecurringScheduleModel) {
    AppLogger.info("Schedule Created $model")
  }

  /**
   * Pushes the error so schedule observers replace any earlier list with an error state.
   */
  internal fun onFailedScheduleLoading(e: Throwable) {
    schedules.onNext(Resource.error(e))
  }

  /**
   * Sends the device's current default time zone id, so the times returned depend on the phone's
   * zone setting. As with dates, failures arrive as Resource.error and the Single never errors.
   */
  override fun getAvailableTimesForTeacher(
    appointmentTypeId: Int,
    date: String,
    isRecurringSchedule: Boolean
  ): Single<Resource<AvailabilityTimeArrayModel>> {
    return Single.create { emitter ->
      schedulerProvider.io().scheduleDirect {
        lessonsService.getAvailableTimes(
          appointmentTypeId,
          date,
          TimeZone.getDefault().id,
          isRecurringSchedule
        ).subscribe(object : ServerResponseObserver<AvailabilityTimeArray>() {

          override fun onClientServerError(throwable: Throwable) {
            RequestException(
              "Failed to get available times on $date for Appointment Type ID: $appointmentTypeId",
              throwable
            ).also {
              super.onClientServerError(it)
              emitter.onSuccess(Resource.error(it))
            }
          }

          override fun onGeneralError(throwable: Throwable) {
            super.onGeneralError(throwable)
            emitter.onSuccess(Resource.error(throwable))
          }

          override fun onSuccess(response: AvailabilityTimeArray) {
            emitter.onSuccess(Resource.success(response.toAvailabilityTimeArray()))
          }
        })
      }
    }
  }

  /**
   * Same threading as cancelSchedule: subscribed on the caller's thread, with callbacks observed
   * on io. The cached lesson lists are not refreshed on success.
   */
  override fun lastMinuteCancelLesson(lessonId: String): Single<Resource<APIResponseModel>> {
    return Single.create { emitter ->
      lessonsService.lastMinuteCancelLesson(lessonId)
        .observeOn(schedulerProvider.io())
        .subscribe(object : ServerResponseObserver<APIResponse>() {

          override fun onClientServerError(throwable: Throwable) {
            RequestException(
              "Failed to delete lesson $lessonId",
              throwable
            ).also {
              super.onClientServerError(it)
              emitter.onError(it)
            }
          }

          override fun onGeneralError(throwable: Throwable) {
            super.onGeneralError(throwable)
            emitter.onError(throwable)
          }

          override fun onSuccess(response: APIResponse) {
            emitter.onSuccess(Resource.success(response.toAPIResponse()))
          }
        })
    }
  }

  /**
   * Each of the three calls schedules its own io task, so their responses can arrive and update
   * their subjects in any order.
   */
  override fun refreshLessons() {
    getAvailableMinutes()
    getPastAndUpcomingLessons()
    getSchedules()
  }

  /**
   * Returns the live subject itself, so a new subscriber immediately receives the latest cached
   * Resource, if any.
   */
  override fun observeAvailableMinutes(): BehaviorSubject<Resource<UnbookedMinutes>> {
    return unbookedMinutes
  }

  override fun observePastLessons(): BehaviorSubject<Resource<List<BookedLesson>>> {
    return pastLessons
  }

  override fun observeUpcomingLessons(): BehaviorSubject<Resource<List<BookedLesson>>> {
    return upcomingLessons
  }

  /**
   * Typed as Observable, so callers here get only the read side of allLessons.
   */
  override fun observeBookedLessons(): Observable<Resource<List<BookedLesson>>> {
    return allLessons
  }

  /**
   * Typed as Observable over the schedules subject, which replays the latest schedule list or
   * error to each new subscriber.
   */
  override fun observeSchedules(): Observable<Resource<List<ActiveSchedule>>> {
    return schedules
  }

  /**
   * Asks the server to verify the subscription. Success reloads all cached lesson data, and
   * failure is only logged, with nothing emitted to any subject.
   */
  override fun verifySubscription() {
    schedulerProvider.io().scheduleDirect {
      lessonsService.verifySubscription()
        .subscribe(object : ResultObserver<APIResponse>() {

          override fun onError(e: Throwable) {
            super.onError(e)
            val error = SubscriptionException(
              "Error Verifying Subscription With Server",
              e,
              SubscriptionErrorType.SUBSCRIPTION_VERIFICATION_ERROR
            )
            // Server errors go to the shared navigator's exception log, if a navigator is set. All
            // other errors go to AppLogger.
            if (e.isServerError()) {
              NavigationHolder.sharedNavigator?.logException(error)
            } else {
              AppLogger.logError(error)
            }
          }

          override fun onSuccess(response: APIResponse) {
            super.onSuccess(response)
            refreshLessons()
          }
        })
    }
  }

}
