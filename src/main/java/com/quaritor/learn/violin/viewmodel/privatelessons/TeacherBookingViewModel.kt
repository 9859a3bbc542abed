/*
 * Drives the screen for booking private lessons with one teacher, from loading that teacher's
 * profile through picking a date, time and length to booking one lesson or a recurring schedule.
 * Reactive streams from the teacher, lesson, account and subscription repositories feed mutable
 * fields (selected date, selected time, appointment type id, disabled dates). The resulting state
 * is published to the view through LiveData, usually with postValue because most subscribers run
 * on the io scheduler. Teacher data and the default length arrive first, and each length or
 * schedule-mode change then rebuilds the appointment type and reloads the calendar. Book-now taps
 * are routed to log-in, marketing leads or a confirmation dialog. Results of the booking calls and
 * the dialogs are turned into navigation commands.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import android.annotation.SuppressLint
import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.nav.AppDirections
import app.nav.LogInDirections
import app.nav.NavigationHolder
import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarDate
import com.quaritor.learn.violin.view.core.widgets.calendar.CalendarTime
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource
import com.quaritor.learn.violin.model.privatelessons.ActiveSchedule
import com.quaritor.learn.violin.model.privatelessons.AvailabilityDateArrayModel
import com.quaritor.learn.violin.model.privatelessons.AvailabilityDateModel
import com.quaritor.learn.violin.model.privatelessons.AvailabilityTimeArrayModel
import com.quaritor.learn.violin.model.privatelessons.AvailabilityTimeModel
import com.quaritor.learn.violin.model.privatelessons.BookedLesson
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.Status
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.state.SharedPreferencesUtil
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import com.quaritor.learn.violin.view.core.dialogs.DialogEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncAttempt
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncClient
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncClientImp
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncEvent
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.PopBookingEvent
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.TeacherBookingFragment
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.TeacherBookingModel
import com.quaritor.learn.violin.view.privatelessons.teacherbooking.TeacherCalendarModel
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import app.misc.DateFormats
import app.network.getErrorMessage
import app.network.getFirstErrorMessage
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.combineLatest
import io.reactivex.rxkotlin.withLatestFrom
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import logging.AppLogger
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import schedulers.SchedulerProvider

/**
 * The lint suppression covers the long-lived appContext reference, which is read for strings,
 * error messages and the 24-hour setting. Calendar-sync behaviour comes from interface delegation
 * to CalendarSyncClientImp, which is built with the same navigation sink and the tag
 * TeacherBooking.
 */
@SuppressLint("StaticFieldLeak")
class TeacherBookingViewModel(
    private val appContext: Context,
    private val teacherRepository: TeacherRepository,
    private val lessonsRepository: PrivateLessonsRepository,
    private val accountsRepository: AccountsRepository,
    private val subscriptionRepository: SubscriptionRepository,
    override val navigationDispatcher: NavigationCommandSink,
    private val schedulerProvider: SchedulerProvider,
    private val sharedPreferencesUtil: SharedPreferencesUtil
) : BaseViewModel(), CalendarSyncClient by CalendarSyncClientImp(
    navigationDispatcher,
    "TeacherBooking"
) {

    /**
     * Teacher header state. It is success after the teacher is found in the loaded list and error
     * when loading fails before anything is shown, and refreshTeacher keeps the previous data
     * while it loads.
     */
    private val teacherBookingPresentationResource = MutableLiveData<Resource<TeacherBookingModel>>()

    // Calendar
    private val teacherCalendarPresentationResource =
        MutableLiveData<Resource<TeacherCalendarModel>>()
    /**
     * Starts disabled. It is enabled only when a time is picked or a calendar result arrives with
     * a time already selected, and every calendar reload disables it again.
     */
    private val enableBookNowButton = MutableLiveData(false)
    /**
     * Call-to-action text, built from the schedule frequency when one is set, otherwise from the
     * lesson length.
     */
    private val bookNowButtonText = MutableLiveData<String>()
    /**
     * The length selector index is posted as success only in single-lesson mode. In recurring mode
     * it is posted as an error resource.
     */
    private val lengthSelectedIndex = MutableLiveData<Resource<Int>>()
    /**
     * Header shown above the calendar, switched by setupSchedule between the recurring-schedule
     * text and the default single-lesson text.
     */
    private val calendarHeaderText = MutableLiveData<String>()
    /**
     * Result of a booking attempt as a resource. Nothing in this class posts to it.
     */
    private val bookedLessonResultResource = MutableLiveData<Resource<Boolean>>()
    /**
     * ISO-style date strings shown as disabled by parseAvailableDates. Days with no bookable times
     * are added here while skipping forward, and every shown date is added when all minutes are
     * booked. The list is cleared whenever the length or schedule mode changes.
     */
    private val disabledDates = mutableListOf<String>()
    /**
     * Read once at construction, so a change to the device's 24-hour setting is not reflected
     * until a new instance is created.
     */
    private val is24HrFormat = DateFormat.is24HourFormat(appContext)
    /**
     * Each book-now tap emits here. startLessonBookingTriggerSubscriptions pairs each tap with the
     * latest student, subscription and minutes.
     */
    private val internalAttemptBookingTrigger = BehaviorSubject.create<Unit>()
    /**
     * Holds the teacher whose id matched the screen's identifier. It feeds the appointment-type
     * pipeline and savedLastBookedTeacher.
     */
    private val internalTeacherModel = BehaviorSubject.create<TeacherModel>()
    /**
     * Current half or full-hour choice. It is fed once by the subscription-based default and
     * afterwards by the two selection methods.
     */
    private val internalLengthSelection = BehaviorSubject.create<TeacherBookingFragment.Companion.LessonLengthSelection>()
    /**
     * Single versus recurring booking mode, set only by setupSchedule. Because it is a
     * BehaviorSubject with no initial value, the combineLatest pipelines that include it stay
     * silent until setupSchedule has been called.
     */
    private val internalScheduleMode = BehaviorSubject.create<RecurringScheduleFrequency>()
    /**
     * True asks the view to show the booking confirmation dialog, and bookingCanceled resets it to
     * false.
     */
    private val confirmBooking = MutableLiveData(false)
    /**
     * A PublishSubject, so a trigger fired before subscribeToCalendarTrigger subscribes is lost.
     * The init block subscribes before any trigger can fire.
     */
    private val calendarTrigger = PublishSubject.create<Unit>()

    /**
     * Null until a teacher's appointment types contain one matching the chosen length. While it is
     * null, refreshCalendar shows a no-lessons error and both booking methods return early.
     */
    private var appointmentTypeId : Int? = null
    /**
     * Selected day as date text in the format that DateFormats.parseIsoDate reads.
     * getAvailableDates may move it to fit the visible date range, and parseAvailableDates and
     * getAvailableTimesForNextDay may also change it.
     */
    private var selectedDate : String? = null
    /**
     * Stores the raw time string of the chosen slot, not its id. It is sent as dateTime when
     * booking, and it is cleared on every date reload.
     */
    private var selectedTime : String? = null

    /**
     * Subscriptions must exist before the subscription refresh so that the default length
     * selection sees the refreshed subscription.
     */
    init {
        startSubscriptions()
        subscriptionRepository.refreshActiveSubscription()
    }

    override fun clearReferences() {
        // Unused
    }

    /**
     * Refreshes lessons, so the available-minutes stream that gates booking and date visibility is
     * renewed. refreshCalendar also calls this after each reload.
     */
    override fun refreshData() {
        super.refreshData()
        AppLogger.log("refresh data")
        lessonsRepository.refreshLessons()
        subscriptionRepository.refreshActiveSubscription()
    }

    /**
     * Posts loading with the previous data so the view can keep showing the teacher. The
     * repository emits the new list through observeTeachers, which triggerTeacherSubscription
     * handles.
     */
    fun refreshTeacher() {
        val previousData: TeacherBookingModel? = teacherBookingPresentationResource.value?.data
        teacherBookingPresentationResource.postValue(Resource.loading(previousData))
        teacherRepository.loadTeachers()
    }

    /**
     * Ignores ids that are not among the currently shown dates. A valid pick clears the time, so
     * book-now stays disabled until a new time is chosen, and then reloads lessons and the
     * calendar for the new day.
     */
    fun handleDateSelected(dateId: String) {
        val availableDates = teacherCalendarPresentationResource.value?.data?.availableDates
        availableDates?.firstOrNull { it.id == dateId }?.let {
            selectedDate = it.date
            selectedTime = null

            refreshData()
            refreshCalendar()
        }
    }

    /**
     * Searches morning, afternoon and evening slots together, so the id only has to be unique
     * across the whole day. An unknown id changes nothing.
     */
    fun handleTimeSelected(timeId: String) {
        teacherCalendarPresentationResource.value?.let { resource: Resource<TeacherCalendarModel> ->
            val allTimes =
                (resource.data?.availableTimesMorning
                    ?: emptyList()) + (resource.data?.availableTimesAfternoon
                    ?: emptyList()) + (resource.data?.availableTimesEvening
                    ?: emptyList())
            // Only a known slot enables book-now. The time list is not re-marked here, so the
            // selection highlight is left to the view.
            allTimes.find { it.id == timeId }?.let {
                selectedTime = it.time
                enableBookNowButton.postValue(true)
            }
        }
    }

    /**
     * Each trigger takes the latest student resource, selected through BookingResourceSelector,
     * and opens calendar selection when that student has a calendar.
     */
    private fun subscribeToCalendarTrigger() {
        val disposable =
            calendarTrigger
                .withLatestFrom(
                    accountsRepository.observeCurrentStudent(),
                    BookingResourceSelector<Student>()
                )
                .subscribe({ latestResource ->
                    val calendar = latestResource.data?.calendar
                    // A student without a calendar and an error in the stream both lead to the
                    // same sync error.
                    if (calendar != null) {
                        showCalendarSelection(calendar)
                    } else {
                        showCalendarSyncError()
                    }
                }, {
                    showCalendarSyncError()
                })
        disposable.addTo(compositeDisposable)
    }

    /**
     * Fired from onDialogEvent after a CalendarSyncAttempt dialog event.
     */
    private fun calendarSyncAttempt() {
        calendarTrigger.onNext(Unit)
    }

    /**
     * Order matters only so that each pipeline is subscribed before the first emissions it needs.
     * All subscriptions are added to the shared disposables.
     */
    private fun startSubscriptions() {
        triggerTeacherSubscription()
        subscriptionForLessonSelection()
        setupAppointmentTypeSubscription()
        startLessonBookingTriggerSubscriptions()
        setupSubscriptionForBookNowText()
        subscribeToCalendarTrigger()
    }

    /**
     * Re-runs whenever either the teacher list resource or the identifier stream emits. The
     * identifier is the teacher id to look up.
     */
    private fun triggerTeacherSubscription() {
        val disposable =
            Observables.combineLatest(teacherRepository.observeTeachers(), uniqueIdentifierObservable)
                .observeOn(schedulerProvider.io())
                .subscribe { dataAndTrigger: Pair<Resource<List<TeacherModel>>, String> ->
                    val teacherUpdated = dataAndTrigger.first
                    val teacherId = dataAndTrigger.second

                    // Loading resources are neither errors nor successes, so they are ignored and
                    // the loading state posted by refreshTeacher stays visible.
                    if (teacherUpdated.hasErrors()) {
                        handleTeacherListError(teacherUpdated)
                    } else if (teacherUpdated.isSuccessful()) {
                        handleTeacherListResult(teacherUpdated.data, teacherId)
                    }
                }
        disposable?.addTo(compositeDisposable)
    }

    /**
     * A missing list or an id not in the list takes the error path with no underlying error. For
     * example, ids A and B loaded while the screen asks for C, so "Teacher Not Found" is shown
     * unless data is already displayed.
     */
    private fun handleTeacherListResult(teacherList: List<TeacherModel>?, teacherId: String) {
        teacherList
            ?.firstOrNull { it.id == teacherId }
            ?.run {
                teacherBookingPresentationResource.postValue(
                    Resource.success(
                        with(TeacherBookingModel) { this@run.toTeacherBookingModel() }
                    )
                )
                internalTeacherModel.onNext(this)
            }
            ?: handleTeacherListError(null)
    }

    /**
     * Errors replace the screen only when nothing has been shown yet or an error is already shown.
     * Otherwise the last good teacher data is reposted as success and the calendar is reloaded.
     */
    private fun handleTeacherListError(teacherError: Resource<List<TeacherModel>>?) {
        val display = teacherBookingPresentationResource.value
        // The message comes from the underlying error when the status is Status.ERROR, and is
        // "Teacher Not Found" otherwise, which includes the null case passed from
        // handleTeacherListResult.
        if (display == null || display.hasErrors()) {
            (teacherError?.status as? Status.ERROR)?.underlyingError?.let { underlyingError ->
                val message =
                    getFirstErrorMessage(appContext, listOf(underlyingError))
                AppLogger.log("teacher error $underlyingError")
                teacherBookingPresentationResource.postValue(Resource.error(message))
            } ?: teacherBookingPresentationResource.postValue(
                Resource.error("Teacher Not Found")
            )
        } else {
            // Reposting the same data converts any loading state from refreshTeacher back to
            // success.
            teacherBookingPresentationResource.value?.data?.let {
                teacherBookingPresentationResource.postValue(Resource.success(it))
            }
            // The calendar reloads here even though the teacher was not refreshed successfully.
            refreshCalendar()
        }
    }

    /**
     * withLatestFrom drops any tap that arrives before the student, subscription and minutes
     * streams have each emitted once. BookingDataCombiner assembles the four values into a
     * LessonBookingSubscriptionHolder.
     */
    private fun startLessonBookingTriggerSubscriptions() {
        // if lessons are available, book it otherwise launch purchase flow
        val disposable =
            internalAttemptBookingTrigger
                .withLatestFrom(
                    accountsRepository.observeCurrentStudent(),
                    subscriptionRepository.observeActiveSubscription(),
                    lessonsRepository.observeAvailableMinutes(),
                    BookingDataCombiner<Unit, Resource<Student>, Resource<Subscriptions.Subscription>, Resource<UnbookedMinutes>, LessonBookingSubscriptionHolder>()
                )
                .run {
                    subscribe { lessonBooking ->
                        logBookLessonAttempt()
                        // Null when no student is available, and in that case the log-in branch is
                        // skipped.
                        val authed = lessonBooking.currentStudent?.isLoggedIn
                        when {
                            // Log-in is forced only when a student is known to be logged out.
                            authed != null && !authed -> {
                                showHardLogIn()
                            }
                            (lessonBooking.availableLessonsCount?.totalMinutes == 0 && lessonBooking.activeSubscription
                                ?.hasLessonsAccess == false) -> {
                                // Both conditions must hold, zero total minutes and a subscription
                                // without lesson access. When either value is null the comparison
                                // fails and the flow falls through to confirmation.
                                goToMarketingLeads()
                            }
                            else -> {
                                // go ahead to confirmation dialog
                                confirmBooking()
                            }
                        }
                    }
                }
        disposable.addTo(compositeDisposable)
    }

    /**
     * Logs the attempt with the teacher's full name when teacher data is loaded. If the shared
     * navigator is null, nothing is logged.
     */
    private fun logBookLessonAttempt() {
        val params = mutableMapOf<String,String?>()
        teacherBookingPresentationResource.value?.let {
            it.data?.let { data ->
                params.put("teacherName",data.fullName)
            }
        }
        NavigationHolder.sharedNavigator?.logEvent("startPrivateLessonScheduling",params)
    }

    /**
     * The navigation runs inside a posted command, so it executes whenever the sink delivers the
     * controller.
     */
    private fun goToMarketingLeads() {
        navigationDispatcher.postCommand { navController ->
            val teacherName =
                teacherBookingPresentationResource.value?.data?.fullName
            val directions =
                AppDirections.marketingLeads(
                    AppLeadsSource.TEACHER_BOOKING,
                    true
                )
            navController.navigateSafely(directions)
        }

    }

    /**
     * The view observes this value and presents the dialog built by
     * getBookingConfirmationViewModel.
     */
    private fun confirmBooking() {
        confirmBooking.postValue(true)
    }

    /**
     * Picks the initial lesson length from the active subscription. Once an appointment type is
     * resolved, later subscription emissions are ignored so the default does not override the
     * user's choice.
     */
    private fun subscriptionForLessonSelection() {
        val disposable =
            subscriptionRepository.observeActiveSubscription()
                .distinctUntilChanged()
                .subscribe { activeSubscription ->
                    if (appointmentTypeId != null) {
                        // Guarding on appointmentTypeId instead of a flag means that a length with
                        // no matching appointment type lets the next subscription emission reset
                        // the default.
                        return@subscribe
                    } else {
                        // Starts as FULL. Only subscription data with isDoubleLength false
                        // switches it to HALF, and missing data keeps FULL.
                        var defaultSelection = TeacherBookingFragment.Companion.LessonLengthSelection.FULL
                        activeSubscription.data?.run {
                            defaultSelection =
                                if (!this.isDoubleLength)
                                    TeacherBookingFragment.Companion.LessonLengthSelection.HALF
                                else
                                    defaultSelection
                        }
                        // Feeds setupAppointmentTypeSubscription and the book-now text pipeline.
                        internalLengthSelection.onNext(defaultSelection)
                    }
                }
        addDisposable(disposable)
    }

    companion object {
        /**
         * Snapshot of one book-now tap with the latest student, subscription and unbooked minutes.
         * Each of the last three may be null.
         */
        data class LessonBookingSubscriptionHolder(
            val bookingTrigger: Unit,
            val currentStudent: Student?,
            val activeSubscription: Subscriptions.Subscription?,
            val availableLessonsCount: UnbookedMinutes?
        )

        /**
         * Selects which slice of the teacher's dates getAvailableDates keeps, relative to the
         * current renewal date and the renewal one month later.
         */
        private enum class DateVisibilityMode {
            SHOW_CURRENT,
            SHOW_FUTURE,
            SHOW_BOTH_CURRENT_AND_FUTURE,
            ALL_BOOKED,
        }
    }

    /**
     * Needs a teacher, a length and a schedule mode before it first emits. After that, every
     * length change (duplicates removed) or mode change recomputes the appointment type and
     * reloads the calendar on the io scheduler.
     */
    private fun setupAppointmentTypeSubscription() {
        val disposable =
            Observables.combineLatest(
                internalTeacherModel,
                internalLengthSelection.distinctUntilChanged(),
                internalScheduleMode
            )
                .observeOn(schedulerProvider.io())
                .subscribe { (teacherModel, lengthSelectedTrigger, scheduleTrigger): Triple<TeacherModel, TeacherBookingFragment.Companion.LessonLengthSelection, RecurringScheduleFrequency> ->
                    appointmentTypeId = when (lengthSelectedTrigger) {
                        // Takes the first of the teacher's appointment types whose minutes equal
                        // the one-hour entitlement, or null when none matches.
                        TeacherBookingFragment.Companion.LessonLengthSelection.FULL -> {
                            val appointmentMinutes =
                                Subscriptions.LessonLengthEntitlement.OneHour.associatedMinutes
                            // For example, a teacher who offers only the thirty-minute type leaves
                            // FULL unresolved, so appointmentTypeId becomes null and the calendar
                            // shows the no-lessons error.
                            teacherModel.appointmentTypes.firstOrNull { it.minutes == appointmentMinutes }?.appointmentTypeId
                        }
                        TeacherBookingFragment.Companion.LessonLengthSelection.HALF -> {
                            val appointmentMinutes =
                                Subscriptions.LessonLengthEntitlement.ThirtyMinutes.associatedMinutes
                            teacherModel.appointmentTypes.firstOrNull { it.minutes == appointmentMinutes }?.appointmentTypeId
                        }
                    }
                    // Disabled days depend on length and mode, so they are cleared before the
                    // reload rebuilds them.
                    disabledDates.clear()
                    // Must run before refreshCalendar so the selector state matches the mode that
                    // the reload uses.
                    updateLengthSelector(lengthSelectedTrigger, scheduleTrigger)
                    refreshCalendar()
                }
        disposable?.addTo(compositeDisposable)
    }

    /**
     * The decision between log-in, marketing leads and confirmation is made by the booking-trigger
     * subscription.
     */
    fun bookNowTapped() {
        internalAttemptBookingTrigger.onNext(Unit)
    }

    /**
     * Re-renders the button text on any mode or length change. The frequency takes precedence, and
     * the length is used only in UNSPECIFIED mode.
     */
    private fun setupSubscriptionForBookNowText() {
        val disposable =
            Observables.combineLatest(internalScheduleMode, internalLengthSelection)
                .subscribe { (scheduleFrequency, lessonLength): Pair<RecurringScheduleFrequency, TeacherBookingFragment.Companion.LessonLengthSelection> ->
                    (scheduleFrequency.takeUnless { it == RecurringScheduleFrequency.UNSPECIFIED })?.let {
                        // For example, WEEKLY produces the recurring text with "weekly" whatever
                        // the length selection is.
                        setupCTAFromFrequency(it)
                    } ?: run { setupCTAFromLengthSelection(lessonLength) }
                }
        disposable.addTo(compositeDisposable)
    }

    /**
     * Fills the length word into the schedule_lesson_input_length string.
     */
    private fun setupCTAFromLengthSelection(lengthSelected: TeacherBookingFragment.Companion.LessonLengthSelection) {
        val lengthText = when (lengthSelected) {
            TeacherBookingFragment.Companion.LessonLengthSelection.HALF -> "half-hour"
            TeacherBookingFragment.Companion.LessonLengthSelection.FULL -> "hour"
        }
        bookNowButtonText.postValue(
            appContext.getString(
                R.string.schedule_lesson_input_length,
                lengthText
            )
        )
    }

    /**
     * Fills the frequency word into the schedule_recurring_input string.
     */
    private fun setupCTAFromFrequency(scheduleFrequency: RecurringScheduleFrequency) {
        val lengthText = when (scheduleFrequency) {
            RecurringScheduleFrequency.WEEKLY -> "weekly"
            RecurringScheduleFrequency.FORTNIGHTLY -> "bi-weekly"
            else -> ""
        }
        bookNowButtonText.postValue(
            appContext.getString(
                R.string.schedule_recurring_input,
                lengthText
            )
        )
    }

    /**
     * Emitting the mode can trigger an appointment-type recompute and a calendar reload. The
     * header is updated right after.
     */
    fun setupSchedule(frequency: RecurringScheduleFrequency) {
        internalScheduleMode.onNext(frequency)
        updateCalendarHeader(frequency)
    }

    /**
     * Both recurring frequencies share one header, and any other mode uses the default
     * date-and-time header.
     */
    private fun updateCalendarHeader(scheduleFrequency: RecurringScheduleFrequency) {
        val headerText = when (scheduleFrequency) {
            RecurringScheduleFrequency.FORTNIGHTLY, RecurringScheduleFrequency.WEEKLY ->
                appContext.getString(R.string.calendar_header_schedule)
            else ->
                appContext.getString(R.string.schedule_a_lesson_date_and_time_default)
        }
        calendarHeaderText.postValue(headerText)
    }

    /**
     * Disables book-now and shows loading, then fetches dates and the selected day's times in one
     * Single. The result is handled on the io scheduler, so all view updates use postValue.
     */
    private fun refreshCalendar() {
        AppLogger.log("refreshCalendar")
        // Any earlier time selection is invalid until the new slots arrive. handleCalendarResult
        // re-enables the button only when selectedTime is still set.
        enableBookNowButton.postValue(false)
        teacherCalendarPresentationResource.postValue(Resource.loading())
        getAvailableDates()
            .observeOn(schedulerProvider.io())
            .subscribeWith(object :
                DisposableSingleObserver<Pair<Resource<AvailabilityDateArrayModel>, Resource<AvailabilityTimeArrayModel>>>() {
                override fun onSuccess(pair: Pair<Resource<AvailabilityDateArrayModel>, Resource<AvailabilityTimeArrayModel>>) {
                    // The missing appointment type is checked first because the dates were fetched
                    // with a fallback id of 0 in that case.
                    if (appointmentTypeId == null) {
                        showDateLoadingError(Resource.error<AvailabilityDateArrayModel>("No lessons of this length are available"))
                    } else if (pair.first.hasErrors()) {
                        showDateLoadingError(pair.first)
                    } else {
                        // When dates loaded but times failed, the dates are still shown alongside
                        // the time error.
                        if (pair.second.hasErrors()) {
                            showDatesWithoutTime(pair.first.data!!, pair.second)
                        } else {
                            handleCalendarResult(pair.first.data!!, pair.second.data!!)
                        }
                    }
                }

                // Stream failures go to the teacher header resource rather than the calendar
                // resource.
                override fun onError(e: Throwable) {
                    AppLogger.log("error getting dates and times")
                    showGeneralError(e.message, Status.ERROR(e))
                }
            }).addTo(compositeDisposable)
        refreshData()
    }

    /**
     * A Status.ERROR status supplies its underlying error for the message, and the passed message
     * is used only for other statuses.
     */
    private fun showGeneralError(message: String?, status: Status) {
        val omni = if (status is Status.ERROR) {
            getFirstErrorMessage(appContext, listOf(status.underlyingError))
        } else {
            message
        }
        teacherBookingPresentationResource.postValue(Resource.error(omni))
    }

    /**
     * Splits the fetched times into three periods. If all three are empty and a later date is
     * listed, the selected day is disabled and the next day is tried instead of showing an empty day.
     */
    private fun handleCalendarResult(dates: AvailabilityDateArrayModel, times: AvailabilityTimeArrayModel) {
        // Filled in place by parseAvailableTimes, which sorts slots at least 24 hours ahead into
        // three lists by local hour.
        val availableTimesMorning = mutableListOf<CalendarTime>()
        val availableTimesAfternoon = mutableListOf<CalendarTime>()
        val availableTimesEvening = mutableListOf<CalendarTime>()
        // The result decides between showing this day and skipping ahead.
        parseAvailableTimes(
            times.availabilityTimes, availableTimesMorning,
            availableTimesAfternoon, availableTimesEvening
        )

        // Date strings are compared directly as text. Skipping continues only while some listed
        // date sorts after the selected one, and each skip reloads the calendar for the following
        // day.
        if (availableTimesMorning.isEmpty() && availableTimesAfternoon.isEmpty() && availableTimesEvening.isEmpty() &&
            dates.availabilityDates.any { it.date > (selectedDate ?: "") }) {
            // No times available for selected date, change to next date
            getAvailableTimesForNextDay()
        } else {
            // We have times for the selected date, or no later date to try. Update available dates
            val availableDates = parseAvailableDates(dates.availabilityDates)
            // The non-null assertion holds because refreshCalendar reaches here only when
            // appointmentTypeId is set.
            teacherCalendarPresentationResource.postValue(
                Resource.success(
                    TeacherCalendarModel(
                        appointmentTypeId!!, availableDates,
                        availableTimesMorning,
                        availableTimesAfternoon,
                        availableTimesEvening
                    )
                )
            )
            // Keeps book-now enabled when the current time is still selected in the new result,
            // and disables it otherwise.
            enableBookNowButton.postValue(selectedTime != null)
        }
    }

    /**
     * Dates failed or no appointment type exists, so an error is posted with no model and book-now
     * is disabled.
     */
    private fun showDateLoadingError(dates: Resource<AvailabilityDateArrayModel>) {
        teacherCalendarPresentationResource.postValue(
            Resource.error(dates.message)
        )
        enableBookNowButton.postValue(false)
    }

    /**
     * The appointment type is asserted non-null because refreshCalendar checks it first. Empty
     * time lists are attached so the view can still render the days.
     */
    private fun showDatesWithoutTime(dates: AvailabilityDateArrayModel, times: Resource<AvailabilityTimeArrayModel>) {
        val error: String? = times.message
        val availableDates = parseAvailableDates(dates.availabilityDates)
        teacherCalendarPresentationResource.postValue(
            Resource.error(
                error,
                TeacherCalendarModel(
                    appointmentTypeId!!,
                    availableDates, emptyList(), emptyList(), emptyList()
                )
            )
        )
        enableBookNowButton.postValue(false)
    }

    /**
     * In recurring mode the index is posted as an error, which the view receives instead of a
     * selection.
     */
    private fun updateLengthSelector(userAction: TeacherBookingFragment.Companion.LessonLengthSelection, scheduleTrigger: RecurringScheduleFrequency) {
        if (RecurringScheduleFrequency.UNSPECIFIED == scheduleTrigger)
            lengthSelectedIndex.postValue(Resource.success(userAction.presentationIndex))
        else
            lengthSelectedIndex.postValue(Resource.error("Schedule mode, defaulting lesson length"))
    }

    /**
     * Zips the first combined emission of unbooked minutes and active subscription with the
     * teacher's dates for the current appointment type. It then filters the dates by renewal
     * period, settles selectedDate and fetches that day's times. The flatMap also mutates
     * disabledDates, selectedDate, selectedTime and the button state as side effects.
     */
    private fun getAvailableDates(): Single<Pair<Resource<AvailabilityDateArrayModel>, Resource<AvailabilityTimeArrayModel>>> {
        // take(1) turns the never-ending combineLatest into a single value, so the Single
        // completes after the first pair.
        val combinedSingle =
            Singles.zip(
                Single.fromObservable(
                    Observables.combineLatest(Observable.create<Resource<UnbookedMinutes>> { emitter ->
                        val emitterDisposables = CompositeDisposable()
                        // BookingResultObserver gets the emitter and the inner disposables for the
                        // minutes stream.
                        emitterDisposables.add(
                            lessonsRepository.observeAvailableMinutes()
                                .subscribe(BookingResultObserver(emitter, emitterDisposables))
                        )
                    }, subscriptionRepository.observeActiveSubscription()).take(1)
                ),
                lessonsRepository.getAvailableDatesForTeacher(
                    appointmentTypeId ?: 0
                )
            )
                .flatMap {

                    // Missing minutes data counts as zero paid and zero future minutes, which
                    // leads to ALL_BOOKED unless an earlier rule matches.
                    val availableLessonsCount = it.first.first.data
                        ?: UnbookedMinutes(0, 0)

                    // May be null, and in that case the renewal-based helpers fall back to one
                    // month from now.
                    val activeSubscription = it.first.second.data

                    val dates = it.second.data

                    // A date error stops the chain here, and no times are requested.
                    if (it.second.hasErrors()) {
                        val usefulError =
                        it.second.status.run {
                            if (this is Status.ERROR)
                                this.underlyingError
                            else
                                null
                            }
                        val errorMessage =
                            if (usefulError != null)
                                getFirstErrorMessage(appContext, listOf(usefulError))
                            else
                                "Error loading available dates"
                        // The times resource carries no message, so handleCalendarResult is never
                        // reached and showDateLoadingError uses the date message.
                        return@flatMap Singles.zip(
                                Single.just(
                                    Resource.error<AvailabilityDateArrayModel>(errorMessage)
                                ),
                                Single.just(Resource.error<AvailabilityTimeArrayModel>(null))
                            )
                    }

                    AppLogger.log("Avery: Active Subscription - $activeSubscription")
                    AppLogger.log("Avery: Available Lessons - $availableLessonsCount")

                    // Rules are checked in order, and the first match wins. For example, paid 60
                    // with future 0 gives SHOW_CURRENT, paid 60 with future 30 gives
                    // SHOW_BOTH_CURRENT_AND_FUTURE, paid 0 with future 30 gives SHOW_FUTURE, and 0
                    // and 0 gives ALL_BOOKED. No access and a minutes error both force
                    // SHOW_CURRENT.
                    val availabilityType = if (activeSubscription?.hasLessonsAccess == false) {
                        DateVisibilityMode.SHOW_CURRENT
                    } else if (it.first.first.hasErrors()) {
                        DateVisibilityMode.SHOW_CURRENT
                    } else if (availableLessonsCount.paidMinutes > 0 && availableLessonsCount.futureMinutes == 0) {
                        DateVisibilityMode.SHOW_CURRENT
                    } else if (availableLessonsCount.paidMinutes > 0 && availableLessonsCount.futureMinutes > 0) {
                        DateVisibilityMode.SHOW_BOTH_CURRENT_AND_FUTURE
                    } else if (availableLessonsCount.futureMinutes > 0) {
                        DateVisibilityMode.SHOW_FUTURE
                    } else {
                        DateVisibilityMode.ALL_BOOKED
                    }

                    // The renewal date is formatted with the device default time zone so it can be
                    // compared to the date strings as text.
                    val currentRenewalDate =
                        getFormattedRenewalDate(activeSubscription?.renewalInfo?.renewalDate)
                    AppLogger.log("Avery: Renewal Date - $currentRenewalDate")

                    AppLogger.log("Avery: Dates before - ${dates?.availabilityDates}")

                    // takeWhile and dropWhile stop at the first exact match. With dates D1, D2, R,
                    // D4 and renewal R, SHOW_CURRENT keeps D1 and D2. If the teacher has no slot
                    // on R itself, no date matches, so the whole list is kept (or, for dropWhile,
                    // emptied).
                    val datesToDisplay = when (availabilityType) {
                        // Dates up to but excluding the current renewal date.
                        DateVisibilityMode.SHOW_CURRENT ->
                            dates?.copy(availabilityDates = dates.availabilityDates.takeWhile { availabilityDateModel ->
                                availabilityDateModel.date != currentRenewalDate
                            })
                        // Drops everything before the current renewal date, then cuts at the
                        // renewal one month later, leaving only the next billing period.
                        DateVisibilityMode.SHOW_FUTURE -> {
                            val futureRenewalDate =
                                getFormattedFutureRenewalDate(activeSubscription?.renewalInfo?.renewalDate)
                            // Start at the current renewal date
                            val filteredCurrentRenewalDate =
                                dates?.copy(availabilityDates = dates.availabilityDates.dropWhile { availabilityDateModel ->
                                    availabilityDateModel.date != currentRenewalDate
                                })
                            // With D1, R, D3, F, D5 where F is one month after R, this keeps R and
                            // D3.
                            filteredCurrentRenewalDate?.copy(availabilityDates = filteredCurrentRenewalDate.availabilityDates.takeWhile { availabilityDateModel ->
                                availabilityDateModel.date != futureRenewalDate
                            })
                        }
                        // Dates before the next-period renewal, so both the current and the
                        // following period are shown.
                        DateVisibilityMode.SHOW_BOTH_CURRENT_AND_FUTURE -> {
                            val futureRenewalDate =
                                getFormattedFutureRenewalDate(activeSubscription?.renewalInfo?.renewalDate)
                            dates?.copy(availabilityDates = dates.availabilityDates.takeWhile { availabilityDateModel ->
                                availabilityDateModel.date != futureRenewalDate
                            })
                        }
                        else ->
                            dates
                    }

                    AppLogger.log("Avery: Dates after - ${datesToDisplay?.availabilityDates} for availability type $availabilityType")

                    // With every minute booked, all shown dates are disabled and booking is
                    // blocked, while the list stays visible.
                    if (availabilityType == DateVisibilityMode.ALL_BOOKED) {
                        datesToDisplay?.availabilityDates?.map { it.date }?.let { disabledDates.addAll(it) }
                        enableBookNowButton.postValue(false)
                    }

                    // Any date reload invalidates the chosen time.
                    selectedTime = null

                    // An existing selection is moved into the visible range when it falls on the
                    // wrong side of the renewal date. With no selection, the first visible date is
                    // picked, or the renewal date in SHOW_FUTURE mode.
                    var selectedDateTmp: Date? = null
                    // A selection that fails to parse is left unchanged.
                    if (selectedDate != null) {
                        // In future-only mode, a selection before renewal jumps to the renewal
                        // date.
                        if (availabilityType == DateVisibilityMode.SHOW_FUTURE) {
                            selectedDateTmp = DateFormats.parseIsoDate(selectedDate!!)
                            if (selectedDateTmp != null && activeSubscription?.renewalInfo?.renewalDate != null && selectedDateTmp.before(activeSubscription.renewalInfo.renewalDate!!)) {
                                selectedDate = currentRenewalDate
                            }
                        } else if (availabilityType == DateVisibilityMode.SHOW_CURRENT) {
                            // In current-only mode, a selection after renewal jumps to the first
                            // visible date, or becomes null when none is left.
                            selectedDateTmp = DateFormats.parseIsoDate(selectedDate!!)
                            if (selectedDateTmp != null && activeSubscription?.renewalInfo?.renewalDate != null && selectedDateTmp.after(
                                    activeSubscription.renewalInfo.renewalDate!!
                                )
                            ) {
                                selectedDate = datesToDisplay?.availabilityDates?.firstOrNull()?.date
                            }
                        }
                    } else {
                        // In SHOW_FUTURE the renewal date is chosen even if the teacher has no
                        // slot on that day.
                        selectedDate = if (availabilityType == DateVisibilityMode.SHOW_FUTURE) {
                            currentRenewalDate
                        } else {
                            datesToDisplay?.availabilityDates?.firstOrNull()?.date
                        }
                    }

                    // Times are requested with the current appointment type and mode. A null date
                    // model becomes two error resources instead of a time request.
                    datesToDisplay
                        ?.let {
                            // Dates Available
                            Singles.zip(
                                Single.just(Resource.success(it)),
                                parseAvailableTimes(selectedDate ?: "")
                            )
                        }
                        ?: Singles.zip(
                            Single.just(Resource.error<AvailabilityDateArrayModel>("Error finding an available date")),
                            Single.just(Resource.error<AvailabilityTimeArrayModel>("No dates loading, no time selected"))
                        )
                }
        return combinedSingle
    }

    /**
     * Disables the selected day, moves the selection forward one calendar day and reloads.
     * handleCalendarResult keeps calling this until a day with times is found or no later date is
     * listed.
     */
    private fun getAvailableTimesForNextDay() {
        AppLogger.log("quinn getAvailableTimesForNextDay()")
        // We don't have any available times on selected date, go to the next day
        val dateFormatter = DateFormats.DateFormatter
        // If the selection is missing or unparsable, nothing moves and the calendar simply reloads
        // with the same selection.
        val date = dateFormatter.parseIsoDate(selectedDate ?: "")
        // Days are added with the device calendar, so month and year boundaries roll over
        // correctly.
        if (date != null) {
            // Add 1 day to current date
            val c = Calendar.getInstance()
            c.time = date
            c.add(Calendar.DATE, 1)
            val newDate = c.time
            // Disable the current date
            selectedDate?.let { disabledDates.add(it) }
            // The new day is formatted with the device default time zone to match the other date
            // strings.
            val timeZoneId = TimeZone.getDefault()
            selectedDate = dateFormatter.formatIsoDate(newDate, timeZoneId)
        }
        // The reload runs getAvailableDates again, which may move the selection once more based on
        // the renewal rules.
        refreshCalendar()
    }

    /**
     * Converts API dates into calendar cells labelled with the full date and short weekday.
     * Unparsable dates are skipped, and disabled flags come from disabledDates.
     */
    private fun parseAvailableDates(availableDates: List<AvailabilityDateModel>): MutableList<CalendarDate> {
        val result = mutableListOf<CalendarDate>()
        val c = Calendar.getInstance()
        // Only when no date is selected yet is the first parsed date marked selected and stored as
        // selectedDate. If a selection exists but is not in the list, no cell is selected.
        var isFirstAvailable = selectedDate == null
        // For example, with no selection and dates D1, D2, D1 becomes selected and selectedDate,
        // and D2 is left unselected.
        for (day in availableDates) {
            val dateFormatter = DateFormats.DateFormatter
            val date = dateFormatter.parseIsoDate(day.date) ?: continue
            c.time = date
            val calendarDate = CalendarDate(
                day.id,
                appContext.getString(
                    R.string.calendar_date,
                    DateFormats.formatFullDate(c.time, c.timeZone),
                    DateFormats.formatShortWeekday(c.time, c.timeZone)
                ),
                day.date,
                disabledDates.contains(day.date),
                selectedDate == day.date || isFirstAvailable
            )
            // Each kept date produces exactly one cell, in input order.
            result.add(calendarDate)
            // Only one day can be selected
            if (isFirstAvailable && calendarDate.isSelected) {
                // Clearing the flag after the first pick keeps later cells from also being marked.
                isFirstAvailable = false
                selectedDate = day.date
            }
        }
        return result
    }

    /**
     * Requests the teacher's slots for a day. The last argument is true in recurring mode, and an
     * unset mode counts as UNSPECIFIED.
     */
    private fun parseAvailableTimes(
        date: String
    ) = lessonsRepository.getAvailableTimesForTeacher(
        appointmentTypeId ?: 0,
        date,
        !(RecurringScheduleFrequency.UNSPECIFIED == internalScheduleMode.value ?: RecurringScheduleFrequency.UNSPECIFIED)
    )

    /**
     * Sorts slots into the three caller-supplied lists by local hour of day, marking the slot
     * whose raw time equals selectedTime. Slots that fail to parse or fall within the next 24
     * hours are dropped.
     */
    private fun parseAvailableTimes(
        availableTimes: List<AvailabilityTimeModel>,
        availableTimesMorning: MutableList<CalendarTime>,
        availableTimesAfternoon: MutableList<CalendarTime>,
        availableTimesEvening: MutableList<CalendarTime>
    ) {
        // Only times at least 24 hours ahead are offered
        val c = Calendar.getInstance()
        // The cutoff is now plus 24 hours. A slot 23 hours away is dropped, and one 25 hours away
        // is kept.
        c.add(Calendar.HOUR, 24)
        val currentDate = c.time
        for (time in availableTimes) {
            val dateFormatter = DateFormats.DateFormatter
            val date = dateFormatter.parseIsoDateTime(time.time)
            // Reusing c after the cutoff has been read is fine because currentDate already holds
            // the cutoff.
            if (date != null && date.after(currentDate)) {
                c.time = date
                val hours = c.get(Calendar.HOUR_OF_DAY)
                val calendarTime = CalendarTime(
                    time.id,
                    DateFormats.formatTime(date, c.timeZone, is24HrFormat),
                    time.time,
                    isSelected = selectedTime == time.time
                )
                // Hours 0 to 11 are morning and 12 to 16 are afternoon, and 17 to 23 are evening.
                // For example, 16:45 is afternoon and 17:00 is evening.
                if (hours < 12) {
                    availableTimesMorning.add(calendarTime)
                } else if (hours in 12..16) {
                    availableTimesAfternoon.add(calendarTime)
                } else {
                    availableTimesEvening.add(calendarTime)
                }
            }
        }
    }

    /**
     * Hides the confirmation dialog and leaves the selection unchanged.
     */
    fun bookingCanceled() {
        confirmBooking.postValue(false)
    }

    /**
     * Guards against a missing date or time with a dialog, then books a schedule when a recurring
     * mode is set or a single lesson otherwise.
     */
    fun bookingConfirmed() {
        // The date is checked before the time, so with neither selected the user sees the date
        // message.
        if (selectedDate == null) {
            AppLogger.warn("Please select an available  date first!")
            onIncompleteSelectionError("Please select a date")
        } else if (selectedTime == null) {
            // Reached when a date is selected but no time.
            AppLogger.warn("Please select an available time first!")
            onIncompleteSelectionError("Please select a time")
        } else {
            (internalScheduleMode.value ?: RecurringScheduleFrequency.UNSPECIFIED)
                .takeIf { it != RecurringScheduleFrequency.UNSPECIFIED }
                ?.let {
                    bookScheduleInternal(it)
                    }
                // defaulting to single lesson
                ?: bookPrivateLessonInternal()
        }
    }

    /**
     * The error text is shown through CannotBookDialogNavigation once the sink delivers the
     * controller.
     */
    private fun onIncompleteSelectionError(error: String) {
        navigationDispatcher.postCommand { navController ->
            CannotBookDialogNavigation(error)(navController)
        }
    }

    /**
     * Single-lesson failures use a different dialog from schedule failures.
     */
    private fun onSingleLessonCreationFailure(error: String) {
        navigationDispatcher.postCommand { navController ->
            LessonBookingFailedDialogNavigation(error)(navController)
        }
    }

    /**
     * Returns silently if the time or appointment type has been cleared since the confirmation was
     * opened. The selected time string is sent as dateTime, together with the device time zone id.
     */
    private fun bookPrivateLessonInternal() {
        val availabilityId = selectedTime ?: return
        val appointmentType = appointmentTypeId ?: return
        // The device's current time zone id goes with the booking.
        val timeZone = Calendar.getInstance().timeZone.id
        lessonsRepository.bookPrivateLesson(
            appointmentTypeId = appointmentType,
            dateTime = availabilityId,
            timeZoneId = timeZone
        ).subscribeWith(object : DisposableSingleObserver<BookedLesson>() {
            override fun onSuccess(t: BookedLesson) {
                onSingleLessonCreationSuccess()
                savedLastBookedTeacher()
            }

            override fun onError(e: Throwable) {
                onSingleLessonCreationFailure(getErrorMessage(appContext, e))
            }
        })
    }

    /**
     * Stores the current teacher's id under LAST_BOOKED_TEACHER. Nothing is stored if no teacher
     * has been emitted.
     */
    private fun savedLastBookedTeacher() {
        internalTeacherModel.value?.run {
            sharedPreferencesUtil.setString(QuaritorPersistenceKey.LAST_BOOKED_TEACHER, this.id )
        }
    }

    // Observables for binding

    fun getTeacherBookingResource(): LiveData<Resource<TeacherBookingModel>> {
        // Exposed as read-only LiveData so only this class can post values.
        return teacherBookingPresentationResource
    }

    fun getTeacherCalendarResource(): LiveData<Resource<TeacherCalendarModel>> {
        return teacherCalendarPresentationResource
    }

    fun getBookedNowButtonEnabled(): LiveData<Boolean> {
        return enableBookNowButton
    }

    fun getBookedNowButtonText(): LiveData<String> {
        return bookNowButtonText
    }

    fun getCalendarHeader(): LiveData<String> {
        return calendarHeaderText
    }

    fun getLessonLengthSelectionIndex(): LiveData<Resource<Int>> {
        return lengthSelectedIndex
    }

    /**
     * True means the confirmation dialog should be shown.
     */
    fun observeConfirmationTrigger(): LiveData<Boolean> = confirmBooking

    /**
     * Built fresh on each call from the current selection, so it reflects any change made after
     * the trigger fired.
     */
    fun getBookingConfirmationViewModel(): DialogPresentationProperties {
        return DialogPresentationProperties(
            getConfirmationTitle(),
            getConfirmationMessage(),
            getConfirmationPrimaryButtonText(),
            getConfirmationSecondaryButtonText()
        )
    }

    /**
     * Opens the global log-in flow tagged with the private-lessons source and the teacher's full
     * name, which may be null.
     */
    private fun showHardLogIn() {
        navigationDispatcher.postCommand { navController ->
            val teacherName =
                teacherBookingPresentationResource.value?.data?.fullName

            navController.navigateSafely(
                LogInDirections.actionGlobalLogIn(
                    signinSource = SignInSource.PRIVATE_LESSONS_BOOKING,
                    sourceName = teacherName
                )
            )
        }

    }

    /**
     * distinctUntilChanged in the appointment pipeline means that tapping the already-selected
     * length does not reload the calendar.
     */
    fun halfHourSelected() {
        internalLengthSelection.onNext(TeacherBookingFragment.Companion.LessonLengthSelection.HALF)
    }

    /**
     * Same flow as halfHourSelected, for the one-hour type.
     */
    fun hourLongSelected() {
        internalLengthSelection.onNext(TeacherBookingFragment.Companion.LessonLengthSelection.FULL)
    }

    private fun getConfirmationTitle() = appContext.getString(R.string.book_now_confirmation_title)

    /**
     * Falls back to fixed prompts when the date or time is missing or the time string fails to
     * parse. Otherwise it picks schedule or single-lesson wording by mode.
     */
    private fun getConfirmationMessage(): String {
        return if (selectedDate == null) {
            /*DateError*/ "Please select an available date first"
        } else {
            // The raw selected time string is parsed back into a Date to format the message.
            selectedTime?.run {
                // WEEKLY passes true and any other non-UNSPECIFIED mode passes false to
                // getSchedulesConfirmationText.
                DateFormats.parseIsoDateTime(this)?.let { timeSelected ->
                    (internalScheduleMode.value ?: RecurringScheduleFrequency.UNSPECIFIED)
                        .takeUnless { it == RecurringScheduleFrequency.UNSPECIFIED }
                        ?.run {
                            getSchedulesConfirmationText(
                                this == RecurringScheduleFrequency.WEEKLY,
                                timeSelected
                            )
                        }
                        // defaulting to single lesson
                        ?: getSingleLessonText(timeSelected)
                } ?: /*SelectionError*/ "Please select an available time first"
            } ?: /*TimeError*/ "Please select an available time first"
        }
    }

    /**
     * Uses the teacher's first name, or "Studio Teacher" when no data is loaded, with the time in
     * the device zone and the ordinal day.
     */
    private fun getSingleLessonText(timeSelected: Date): String {
        val c = Calendar.getInstance()
        val dateDay = DateFormats.formatDayOrdinal(timeSelected, c.timeZone)
        val localizedTime =  DateFormats.formatTimeZoneName(timeSelected, c.timeZone, is24HrFormat)
        val teacherName =
            teacherBookingPresentationResource.value?.data?.firstName ?: "Studio Teacher"

        return appContext.getString(
            R.string.book_now_confirmation_message_single_lesson,
            teacherName,
            localizedTime,
            dateDay)
    }

    /**
     * Unlike the single-lesson text, it uses the teacher's full name. The schedule string gets the
     * repeat word, weekday, localized time, teacher and ordinal month date.
     */
    private fun getSchedulesConfirmationText(isWeekly: Boolean, timeSelected: Date): String {
        var lessonCount = ""
        val c = Calendar.getInstance()
        val dateMonth = DateFormats.formatMonthOrdinal(timeSelected, c.timeZone)
        val dateDay = DateFormats.formatDayName(timeSelected, c.timeZone)
        val localizedTime = DateFormats.formatTimeZoneName(timeSelected, c.timeZone, is24HrFormat)
        val teacherName =
            teacherBookingPresentationResource.value?.data?.fullName ?: "Studio Teacher"
        // A non-weekly schedule inserts " other" into the first argument, and a weekly one leaves
        // it empty.
        if (!isWeekly) {
            lessonCount += " other"
        }
        return appContext.getString(
            R.string.book_now_confirmation_message_schedule,
            lessonCount,
            dateDay,
            localizedTime,
            teacherName,
            dateMonth
        )
    }

    /**
     * A null primary button means the dialog offers only the secondary action until both date and
     * time are chosen.
     */
    private fun getConfirmationPrimaryButtonText(): String? {
        return if (selectedDate == null) {
            null
        } else {
            selectedTime?.run {
                appContext.getString(R.string.book_now_confirmation_positive)
            } ?: null
        }
    }

    private fun getConfirmationSecondaryButtonText(): String {
        return appContext.getString(R.string.book_now_confirmation_negative)
    }

    /**
     * One month after the renewal date, formatted in the default zone. A null renewal date first
     * falls back to one month from now, so the result is two months from now.
     */
    private fun getFormattedFutureRenewalDate(renewalDate: Date?): String {
        val dateFormatter = DateFormats.DateFormatter
        val renewalCalender = Calendar.getInstance()
        renewalCalender.time = getRenewalDateToUse(renewalDate)
        // Calendar month arithmetic clamps to the last day of shorter months.
        renewalCalender.add(Calendar.MONTH, 1)
        val newRenewalDate = renewalCalender.time
        val timeZoneId = TimeZone.getDefault()
        return dateFormatter.formatIsoDate(newRenewalDate, timeZoneId)
    }

    /**
     * The current renewal date as date text, or one month from now when unknown.
     */
    private fun getFormattedRenewalDate(renewalDate: Date?): String {
        val dateFormatter = DateFormats.DateFormatter
        val date = getRenewalDateToUse(renewalDate)
        val timeZoneId = TimeZone.getDefault()
        return dateFormatter.formatIsoDate(date, timeZoneId)
    }

    /**
     * Shared fallback for both renewal helpers. It is evaluated at call time, so repeated calls
     * may differ slightly.
     */
    private fun getRenewalDateToUse(renewalDate: Date?): Date {
        return renewalDate ?: run {
            Calendar.getInstance().apply { add(Calendar.MONTH, 1) }.time
        }
    }

    /**
     * Single-lesson success offers the book-more dialog.
     */
    private fun onSingleLessonCreationSuccess() {
        navigationDispatcher.postCommand { navController ->
            BookMoreDialogNavigation(navController)
        }
    }

    /**
     * Schedule success shows a different dialog than single-lesson success.
     */
    private fun onScheduleCreationSuccess() {
        navigationDispatcher.postCommand { navController ->
            BookingSuccessDialogNavigation(navController)
        }
    }

    /**
     * The error text goes to the schedule-failed dialog.
     */
    private fun onScheduleCreationFailure(error: String) {
        navigationDispatcher.postCommand { navController ->
            ScheduleFailedDialogNavigation(error)(navController)
        }
    }

    /**
     * Dispatches dialog callbacks. Pop ends the flow, a sync attempt reloads and then starts
     * calendar sync, and sync events go to onCalendarSyncEvent. Every other event reloads the
     * calendar.
     */
    fun onDialogEvent(dialogEvent: DialogEvent) {
        if (dialogEvent is PopBookingEvent) {
            popBookingFlow()
        } else if (dialogEvent is CalendarSyncAttempt) {
            refreshCalendar()
            calendarSyncAttempt()
        } else if (dialogEvent is CalendarSyncEvent) {
            onCalendarSyncEvent(dialogEvent,appContext)
        } else {
            refreshCalendar()
        }
    }

    /**
     * Pops one destination off the back stack, leaving the booking screen.
     */
    private fun popBookingFlow() {
        navigationDispatcher.postCommand { navController ->
            navController.popBackStack()
        }
    }

    /**
     * Recurring counterpart of bookPrivateLessonInternal with the same early returns and time-zone
     * handling. On success, the teacher is saved before the success dialog is posted.
     */
    private fun bookScheduleInternal(scheduleFrequency: RecurringScheduleFrequency) {
        val availabilityId = selectedTime ?: return
        val appointmentType = appointmentTypeId ?: return
        val timeZone = Calendar.getInstance().timeZone.id
        lessonsRepository.bookLessonSchedule(
            appointmentTypeId = appointmentType,
            dateTime = availabilityId,
            timeZoneId = timeZone,
            frequency = scheduleFrequency
        ).subscribeWith(object : DisposableSingleObserver<ActiveSchedule>() {
            override fun onSuccess(t: ActiveSchedule) {
                savedLastBookedTeacher()
                onScheduleCreationSuccess()
            }

            override fun onError(e: Throwable) {
                onScheduleCreationFailure(getErrorMessage(appContext, e))
            }
        })
    }



}
