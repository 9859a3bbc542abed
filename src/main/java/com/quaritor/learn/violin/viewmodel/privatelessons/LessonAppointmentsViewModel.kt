/*
 * Backs a screen that lists the user's booked private lessons, either upcoming or past, and
 * handles taps on them. Construction requests the lesson and teacher loads and subscribes the tap
 * trigger. setupForPastLessonsOnly then picks the lesson stream and combines it with the teacher
 * stream. Each combined emission is sorted, matched to teachers, formatted and posted to LiveData
 * as a Resource. A tap goes through a subject paired with the latest upcoming lessons and leads to
 * a web page or, within 24 hours of the start, a two-step cancel dialog chain that returns through
 * onDialogEvent.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.misc.DateFormats
import app.nav.AppDirections
import app.nav.NavigationHolder
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import app.network.getErrorTextOrFallback
import app.network.getFallbackMessage
import appointments.LessonAppointmentItem
import com.quaritor.learn.violin.model.privatelessons.BookedLesson
import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.Status
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.view.core.dialogs.DialogEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.ConfirmLastMinuteLessonCancel
import com.quaritor.learn.violin.view.privatelessons.lessonappointments.LastMinuteLessonCancel
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import logging.AppLogger
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class LessonAppointmentsViewModel(val appContext: Context,
                                  private val plRepo: PrivateLessonsRepository,
                                  private val teacherRepository: TeacherRepository,
                                  private val subscriptionRepository: SubscriptionRepository,
                                  private val schedulerProvider: SchedulerProvider,
                                  private val navigationDispatcher: NavigationCommandSink) : BaseViewModel() {

  /**
   * Read each time a stream is chosen or an emission is handled; it selects the lesson stream, the
   * sort direction and each item's isUpcoming flag.
   */
  private var showPastLessonsOnly = false

  /**
   * Starts as loading so observers show progress until the first combined emission. Cancel and
   * visualRefresh reset it to loading.
   */
  private val lessonAppointmentsLiveData =
      MutableLiveData<Resource<List<LessonAppointmentItem>>>(Resource.loading())
  /**
   * A PublishSubject keeps no earlier taps, and withLatestFrom drops any tap that arrives before
   * the upcoming-lessons stream has emitted.
   */
  private val internalManageLessonTrigger: PublishSubject<String> = PublishSubject.create<String>()

  /**
   * Read once at construction, so a later change to the device clock setting is not picked up by
   * this instance.
   */
  private val is24HrFormat = DateFormat.is24HourFormat(appContext)

  init {
    loadData()
    setupLessonManagerTrigger()
  }

  fun observeBookedLessonAppointments(): LiveData<Resource<List<LessonAppointmentItem>>> =
      lessonAppointmentsLiveData

  /**
   * Both outcomes call loadData, so the list reloads whether or not the cancel succeeds; a failure
   * also shows an alert first.
   */
  private fun cancelLessonLastMinuteForLesson(lessonId: String) {
    lessonAppointmentsLiveData.postValue(Resource.loading())
    plRepo.lastMinuteCancelLesson(lessonId)
        .observeOn(schedulerProvider.io())
        .subscribe({
          loadData()
          AppLogger.log("successfully cancelled lesson last minute")
        }, { it: Throwable ->
          failedToCancelLesson(it)
          loadData()
        })
        .addTo(compositeDisposable)
  }

  /**
   * An ERROR status gets text derived from its underlying error; any other status falls back to
   * the resource's own message. The posted error Resource carries no list.
   */
  private fun handleLessonsError(lessonsResource: Resource<out List<BookedLesson>>) {
    val message = lessonsResource.message
    val errorMessage =
        if (lessonsResource.status is Status.ERROR) {
          getFallbackMessage(appContext, (lessonsResource.status as Status.ERROR).underlyingError)
        } else {
          message
        }

    lessonAppointmentsLiveData.postValue(Resource.error(errorMessage))
  }

  private fun handleSuccess(
      pair: Pair<Resource<List<BookedLesson>>, Resource<List<TeacherModel>>>
  ) {
    val (resourceLessons, resourceInstructors) = pair
    val bookedLessons = resourceLessons.data

    // When the lesson data is null, nothing is posted and observers keep the previous value.
    bookedLessons?.let { lessonsList: List<BookedLesson> ->
      val sortedBookedLessons = lessonsList.let {
        when {
          showPastLessonsOnly -> it.sortedByDescending { lesson -> lesson.lessonStart }
          else -> it.sortedBy { lesson -> lesson.lessonStart }
        }
      }

      // A teacher matches when any of its appointment type ids, as a string, equals the lesson's
      // instructorAppointmentId, and find keeps the first match. If the teacher data is null,
      // every lesson is unmatched.
      val theBookedLessonItems = sortedBookedLessons.map { bookedLesson: BookedLesson ->
        val teacherFound: TeacherModel? = resourceInstructors.data?.find { teacher ->
          teacher.appointmentTypes.any { it.appointmentTypeId.toString() == bookedLesson.instructorAppointmentId }
        }
        // An unmatched lesson is still listed, with an empty name and a null icon, after the miss
        // is recorded as a breadcrumb.
        if (teacherFound == null) {
          failedToFindTeacherFromList(
              Throwable("Couldn't find teacher with appointment Id: ${bookedLesson.instructorAppointmentId}"))
        }

        // isRecurring is true for any non-blank recurringScheduleId; for example, a value of only
        // spaces counts as not recurring.
        LessonAppointmentItem(lessonId = bookedLesson.lessonId,
            instructorName = teacherFound?.fullName ?: "",
            iconUrl = teacherFound?.thumbnailUrl,
            lessonDate = getDateDetails(bookedLesson.lessonStart, TimeZone.getDefault()),
            lessonTime = getTimeDetails(bookedLesson.lessonStart, TimeZone.getDefault()),
            isUpcoming = !showPastLessonsOnly,
            isRecurring = !bookedLesson.recurringScheduleId.isBlank()
        )
      }
      lessonAppointmentsLiveData.postValue(Resource.success(theBookedLessonItems))
    }
  }

  /**
   * combineLatest emits only after both sources have emitted, then again on every emission of
   * either source. Only the lessons resource is checked for errors. Results are handled on the io
   * scheduler, which is why postValue is used.
   */
  private fun initDisposables() = addDisposable(Observables.combineLatest(getLessonsObservable(),
      teacherRepository.observeTeachers())
      .observeOn(schedulerProvider.io())
      .subscribe { pair ->
        if (pair.first.hasErrors()) {
          handleLessonsError(pair.first)
        } else {
          handleSuccess(pair)
        }
      })

  /**
   * Both calls are fire-and-forget; their results reach this class only through the observed
   * repository streams.
   */
  private fun loadData() {
    plRepo.getPastAndUpcomingLessons()
    teacherRepository.loadTeachers()
  }

  /**
   * The 24-hour dialog's secondary button sends ConfirmLastMinuteLessonCancel, which opens a
   * second confirmation. That dialog's primary button sends LastMinuteLessonCancel, which performs
   * the cancel. Other events are ignored.
   */
  fun onDialogEvent(event: DialogEvent) {
    when (event) {
      is ConfirmLastMinuteLessonCancel -> {
        confirmLastMinuteCancellation(event.lessonId, event.lessonStartTime)
      }
      is LastMinuteLessonCancel -> {
        // The double-bang throws if the event arrives without data.
        cancelLessonLastMinuteForLesson(event.data!!)
      }
      else -> {}
    }
  }

  fun onLessonAppointmentClicked(appointmentId: String) {
    AppLogger.log("Managing lesson on Acuity - Lesson id: $appointmentId")
    internalManageLessonTrigger.onNext(appointmentId)
  }

  override fun refreshData() {
    super.refreshData()

    loadData()
  }

  override fun clearReferences() {
  }

  /**
   * Until this is called, the list has no subscription and stays in its initial loading state.
   */
  fun setupForPastLessonsOnly(showPastLessonsOnly: Boolean) {
    this.showPastLessonsOnly = showPastLessonsOnly
    initDisposables()
  }

  /**
   * Lessons are not reloaded here, so the loading state lasts until the next combined emission
   * from either stream.
   */
  fun visualRefresh() {
    lessonAppointmentsLiveData.postValue(Resource.loading())
    subscriptionRepository.refreshActiveSubscription()
    plRepo.getAvailableMinutes()
  }

  /**
   * lessonStartTime arrives already formatted, and the dialog ties its primary button to the
   * actual cancel event.
   */
  private fun confirmLastMinuteCancellation(lessonId: String, lessonStartTime: String) {
    schedulerProvider.mainThread().scheduleDirect {
      navigationDispatcher.postCommand { navController ->
        navController.navigateSafely(AppDirections.dialogAlert(
            dialogPresentationProps = DialogPresentationProperties(
                title = "Are you sure?",
                message = "You are about to cancel your lesson for $lessonStartTime.",
                primaryButtonText = "Yes, cancel lesson"
            ),
            dialogEvents = DialogEvents(LastMinuteLessonCancel(lessonId))
        ))
      }
    }
  }

  private fun failedToCancelLesson(error: Throwable) {
    navigationDispatcher.postCommand { navController ->
      navController.navigateSafely(AppDirections.dialogAlert(
          dialogPresentationProps = DialogPresentationProperties(
              title = "Unable to cancel lesson",
              message = getErrorTextOrFallback(appContext, error),
              primaryButtonText = "Ok")
      ))
    }
  }

  /**
   * Only leaves a breadcrumb, and does nothing when no shared navigator is set.
   */
  private fun failedToFindTeacherFromList(throwable: Throwable) {
    NavigationHolder.sharedNavigator?.leaveBreadcrumb("${throwable.message}")
  }

  private fun getDateDetails(lessonStart: Date, timezone: TimeZone) =
      DateFormats.formatDayAbbrevDate(lessonStart, timezone)

  private fun getDateTimeDetails(lessonStart: Date, timezone: TimeZone) =
      DateFormats.formatDayAndTime(lessonStart, timezone)

  /**
   * The choice is fixed when initDisposables subscribes, so changing the flag later does not
   * switch streams by itself.
   */
  private fun getLessonsObservable(): Observable<Resource<List<BookedLesson>>> {
    return if (showPastLessonsOnly) {
      plRepo.observePastLessons()
    } else {
      plRepo.observeUpcomingLessons()
    }
  }

  private fun getTimeDetails(lessonStart: Date, timezone: TimeZone) =
      DateFormats.formatTimeWithZone(lessonStart, timezone, is24HrFormat)

  private fun launchLessonManagementBrowser(confirmationPage: String) {
    schedulerProvider.mainThread().scheduleDirect {
      navigationDispatcher.postCommand { navController ->
        navController.navigateSafely(
            AppDirections.webView(confirmationPage, "Manage Lesson", true))
      }
    }
  }

  /**
   * Taps are always paired with the upcoming lessons, even in past mode. A tapped id not found
   * there, such as a past lesson, shows the "unable to load" popup.
   */
  private fun setupLessonManagerTrigger() {
    addDisposable(internalManageLessonTrigger
        .withLatestFrom(plRepo.observeUpcomingLessons()) { lessonId, upcomingLessonsResource ->
          lessonId to upcomingLessonsResource
        }
        .subscribe { (lessonId, lessons) ->
          val lesson = lessons.data?.find { lesson -> lesson.lessonId == lessonId }

          if (lesson == null) {
            unableToLoadLessonManagerPopup()
          } else {
            val lessonStart = lesson.lessonStart

            // Lessons starting within the next 24 hours can no longer be managed
            val lastMinute = Calendar.getInstance().apply {
              add(Calendar.HOUR, 24)
            }.time

            if (lastMinute.after(lessonStart)) {
              AppLogger.log("Can't manage lesson starting at $lessonStart, because it's before $lastMinute")
              showLastMinutePopup(lesson)
            } else {
              launchLessonManagementBrowser(lesson.confirmationPage)
            }
          }
        })
  }

  /**
   * Only the secondary ("can't make it") button carries an event; the primary button sends nothing
   * back to this class.
   */
  private fun showLastMinutePopup(lesson: BookedLesson) {
    schedulerProvider.mainThread().scheduleDirect {
      navigationDispatcher.postCommand { navController ->
        val event = ConfirmLastMinuteLessonCancel(
            lessonId = lesson.lessonId,
            appointmentTypeId = lesson.instructorAppointmentId,
            lessonStartTime = getDateTimeDetails(
                lesson.lessonStart,
                TimeZone.getDefault()))
        // The event is built inside the posted command, so the date text is formatted when the
        // command runs.
        navController.navigateSafely(AppDirections.dialogAlert(
            dialogPresentationProps = DialogPresentationProperties(
                title = "This lesson is within 24 hours",
                message = "It cannot be rescheduled or refunded. \n\n Will you be attending?",
                primaryButtonText = "Yes, I'll be there",
                secondaryButtonText = "No, I can't make it"),
            dialogEvents = DialogEvents(secondaryButtonEvent = event)))
      }
    }
  }

  /**
   * Posted directly without the main-thread scheduling the other dialog helpers use.
   */
  private fun unableToLoadLessonManagerPopup() {
    navigationDispatcher.postCommand { navController ->
      navController.navigateSafely(AppDirections.dialogAlert(
          dialogPresentationProps = DialogPresentationProperties(
              message = "Unable to load lesson manager",
              primaryButtonText = "Ok")
      ))
    }
  }
}
