/*
 * Drives the private-lessons screen header: at construction it subscribes to repository streams
 * for the active subscription, available lessons and minutes, upcoming lessons, schedules and
 * teachers, turns each emission into a presentation model, and posts it into LiveData that the
 * view reads through the observe methods. Rx results are observed on the io scheduler and
 * published with postValue, so every LiveData write here goes through postValue. User actions
 * either ask a repository to reload, with the results flowing back through the same streams, or
 * post navigation commands through the nullable dispatcher. Cancelling a schedule takes two
 * dialogs: onManageSchedule raises ConfirmCancelSchedule, onDialogEvent answers it with
 * confirmCancellation, whose CancelSchedule event finally reaches cancelSchedule.
 */
package com.quaritor.learn.violin.viewmodel.privatelessons

import android.content.Context
import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.privatelessons.ActiveSchedule
import com.quaritor.learn.violin.model.privatelessons.AvailableLessonsMediator
import com.quaritor.learn.violin.model.privatelessons.BookedLesson
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.privatelessons.TeacherModel
import com.quaritor.learn.violin.model.privatelessons.UnbookedLessons
import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import com.quaritor.learn.violin.model.subscription.toPresentation
import com.quaritor.learn.violin.view.core.CTA
import com.quaritor.learn.violin.view.core.dialogs.DialogEvents
import com.quaritor.learn.violin.view.core.dialogs.DialogEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.core.roundDownToMultipleOf
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderAvailability
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSchedule
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.PLHeaderSubscription
import com.quaritor.learn.violin.view.core.widgets.privatelessons.models.ScheduleDetails
import com.quaritor.learn.violin.view.privatelessons.CancelSchedule
import com.quaritor.learn.violin.view.privatelessons.ConfirmCancelSchedule
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import app.misc.DateFormats
import app.nav.AppDirections
import app.network.getErrorTextOrFallback
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import logging.AppLogger
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import schedulers.SchedulerProvider
import util.openIntercomHome
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * appContext supplies string resources, error text and the device's 24-hour setting;
 * navigationDispatcher is a var so clearReferences can drop it.
 */
class PrivateLessonsViewModel(
    private var navigationDispatcher: NavigationCommandSink?,
    private val schedulerProvider: SchedulerProvider,
    private val subscriptionRepository: SubscriptionRepository,
    private val plRepo: PrivateLessonsRepository,
    private val availableLessonsMediator: AvailableLessonsMediator,
    private val teacherRepo: TeacherRepository,
    val appContext: Context
) : BaseViewModel() {

    /** Observables **/

    private val headerAvailability: MutableLiveData<Resource<PLHeaderAvailability>> =
        MutableLiveData(Resource.loading())
    /**
     * Starts in loading so the subscription header shows progress until the first subscription
     * emission or refresh result.
     */
    private val headerSubscriptionDetails: MutableLiveData<Resource<PLHeaderSubscription>> =
        MutableLiveData(Resource.loading())
    /**
     * Has no initial value; it is first set once schedules and teachers have both emitted, or when
     * eligibility is checked.
     */
    private val headerScheduleDetails: MutableLiveData<Resource<PLHeaderSchedule>> =
        MutableLiveData()
    /**
     * Both CTA holders stay empty until the CTA stream or an error fallback posts; a CTA with
     * resource id -1 means hidden.
     */
    private val singleLessonCTA: MutableLiveData<Resource<CTA>> = MutableLiveData()
    private val recurringScheduleCTA: MutableLiveData<Resource<CTA>> = MutableLiveData()

    /** Rx subjects **/

    private val internalRecurringScheduleTrigger = BehaviorSubject.create<Unit>()

    /** Properties **/

    private val is24HrFormat: Boolean = DateFormat.is24HourFormat(appContext)

    /**
     * Runs after the property initializers above, so every LiveData and the trigger subject exist
     * before any subscription can post into them.
     */
    init {
        initDisposables()
    }

    // A res id of -1 hides the CTA
    private fun bookOneOffOnly() {
        // Fallback used when the CTA inputs fail: single booking stays available as the primary
        // action and the recurring CTA is hidden.
        singleLessonCTA.postValue(Resource.success(CTA(R.string.schedule_single, isPrimary = true)))
        recurringScheduleCTA.postValue(Resource.success(CTA(-1, isPrimary = false)))
    }

    /*
    Delete schedule, reload schedule entities, respond dialog
     */
    private fun cancelSchedule(scheduleId: String) {
        // On success it requests fresh schedules, which arrive through observeSchedules in the
        // schedule and CTA streams, and then opens the confirmation screen; on failure it shows an
        // error dialog instead.
        plRepo.cancelSchedule(scheduleId).subscribeOn(schedulerProvider.io())
            .subscribe(
                {
                    plRepo.getSchedules()
                    cancelScheduleSuccess()
                },
                { error ->
                    failedToCancelSchedule(error)
                }
            ).addTo(
                compositeDisposable
            )
    }

    /**
     * Used only when no active schedule exists. A null subscription gives an empty plan name,
     * "Hour-Long" as the default length and, because isSchedulingEligible is not true, the
     * not-eligible error. An eligible weekly hour plan fills the template with "Weekly",
     * "Hour-Long" and "weekly".
     */
    private fun checkScheduleEligibility(activeSubscription: Subscriptions.Subscription?) {
        val frequency = activeSubscription?.recurringEntitlement?.frequency
        val planName: String = parsePlanNameFromFrequency(frequency)
        val lessonLength: String = parseRecurringLessonLength(
            activeSubscription?.isDoubleLength ?: true
        )

        // If the user is eligible for scheduling
        return if (activeSubscription?.isSchedulingEligible == true) {
            val description = appContext.getString(
                R.string.pl_header_schedule_plan_no_schedule,
                planName,
                lessonLength,
                planName.lowercase(Locale.getDefault())
            )

            // An eligible user without a schedule gets an empty schedule id and null details, so
            // the header can offer scheduling instead of managing.
            headerScheduleDetails.postValue(
                Resource.success(
                    PLHeaderSchedule("", description, planName, lessonLength, null)
                )
            )
        } else {
            noScheduleSet()
        }
    }

    /**
     * Each setup call subscribes once and registers its disposable with the base view model, so
     * all streams live until the view model clears them.
     */
    private fun initDisposables() {
        setupSubscriptionDisposable()
        setupAvailabilityDisposable()
        setupCTADisposable()
        setupScheduleDisposable()
        setupScheduleTrigger()
    }

    /*
    Attempt to parse and assign a teacher
     */
    private fun parseTeacher(
        teachersResource: Resource<out List<TeacherModel>>,
        appointmentTypeId: Int
    ): TeacherModel? {
        // Missing teacher data yields null, which the caller replaces with a fixed fallback first
        // name.
        val teachers = teachersResource.data ?: return null

        // Picks the first teacher, in list order, who offers the schedule's appointment type; with
        // several matches only the first counts.
        return teachers.firstOrNull {
            it.appointmentTypes.any {
                it.appointmentTypeId == appointmentTypeId
            }
        }
    }

    /**
     * canBookAhead needs both future credit and less than one paid lesson: paidCount 0.5 with
     * futureCount 2.0 gives true, while paidCount 1.0 gives false whatever futureCount is.
     */
    private fun resolveAvailability(availability: UnbookedLessons) {
        val unbookedLessons =
            PLHeaderAvailability(
                availableLessonCount = availability.paidCount.roundDownToMultipleOf(0.5),
                canBookAhead =
                availability.futureCount > 0.0 && availability.paidCount < 1.0,
                hourLessonsLength = availability.hourBasedLessons
            )

        headerAvailability.postValue(
            Resource.success(unbookedLessons)
        )
    }

    /**
     * Example: no schedule, eligible and 60 total minutes gives a primary recurring CTA and a
     * secondary single CTA. A schedule with 0 paid minutes hides both: recurring because a
     * schedule exists, single because no paid minutes remain.
     */
    private fun resolveCTA(
        result: UnbookedMinutes,
        hasSchedule: Boolean,
        activeSubscription: Subscriptions.Subscription
    ) {
        // Resolve schedule CTA
        val showScheduleCTA = !hasSchedule &&
            activeSubscription.isSchedulingEligible &&
            result.totalMinutes > 0
        if (showScheduleCTA) {
            showScheduleCTA(activeSubscription)
        } else {
            removeRecurringCTA()
        }

        // Resolve booking CTA
        val hasSingleLessonBookingCapacity = result.paidMinutes == 0 && hasSchedule
        // When this flag is true the single-lesson CTA is removed; otherwise it is shown and is
        // primary only if the recurring CTA is not.
        if (hasSingleLessonBookingCapacity) {
            removeSingleLessonBooking()
        } else {
            showSingleLessonBooking(showScheduleCTA)
        }
    }

    /**
     * Only the first active schedule is shown; any further schedules in the list are ignored.
     */
    private fun resolveSchedules(
        activeSchedules: List<ActiveSchedule>,
        teachersResource: Resource<out List<TeacherModel>>,
        activeSubscriptionResource: Resource<out Subscriptions.Subscription>
    ) {
        val activeSchedule = activeSchedules.firstOrNull()

        // If a schedule exists
        if (activeSchedule != null) {
            val scheduleFrequency = activeSchedule.frequency
            val planName = parsePlanNameFromFrequency(scheduleFrequency)
            val scheduleTime = parseTime(activeSchedule.initialAppointmentAt)
            val scheduleDay = parseSlotDay(activeSchedule.initialAppointmentAt)
            // Falls back to a fixed name when teachers are not loaded or none offers this
            // appointment type.
            val firstTeacher = parseTeacher(teachersResource, activeSchedule.appointmentTypeId)
                ?.firstName ?: "Quaritor Teacher"
            // Missing subscription data defaults to the hour-long label, matching
            // checkScheduleEligibility.
            val recurringLessonLength =
                parseRecurringLessonLength(activeSubscriptionResource.data?.isDoubleLength ?: true)
            val scheduleId = activeSchedule.id

            // Template arguments follow this order: plan name, lesson length, day, time and
            // teacher.
            val description = appContext.getString(
                R.string.pl_header_schedule_plan,
                planName,
                recurringLessonLength,
                scheduleDay,
                scheduleTime,
                firstTeacher
            )

            val scheduleDetails = ScheduleDetails(scheduleTime, scheduleDay, firstTeacher)

            headerScheduleDetails.postValue(
                Resource.success(
                    PLHeaderSchedule(
                        scheduleId,
                        description,
                        planName,
                        recurringLessonLength,
                        scheduleDetails
                    )
                )
            )
        } else {
            checkScheduleEligibility(activeSubscriptionResource.data)
        }
    }

    /**
     * Availability comes from the mediator, not from plRepo; clearReferences stops that mediator.
     */
    private fun setupAvailabilityDisposable() {
        availableLessonsMediator.observeAvailableLessons().observeOn(
            schedulerProvider.io()
        )
            .subscribe { availability: Resource<UnbookedLessons> ->
                /* Error occurred */
                if (availability.hasErrors()) {
                    headerAvailability.postValue(
                        Resource.error(errorMessage = "Error loading availability")
                    )
                    return@subscribe
                }

                // A success without data is treated as zero paid and zero future lessons, which
                // shows an empty header with canBookAhead false.
                val results = availability.data ?: UnbookedLessons(0.0, 0.0)

                resolveAvailability(results)
            }.addDisposable()
    }

    private fun setupCTADisposable() {
        // combineLatest emits only after all four streams have emitted once, then on every change
        // of any one; the constructor reference builds a CTAResolver from the latest four values
        // in argument order.
        Observables.combineLatest(
            plRepo.observeAvailableMinutes(),
            plRepo.observeUpcomingLessons(),
            plRepo.observeSchedules(),
            subscriptionRepository.observeActiveSubscription(),
            ::CTAResolver
        ).observeOn(
            schedulerProvider.io()
        ).subscribe { cta ->
            /* Subscription error occurred */
            if (cta.subscriptionResource.hasErrors()) {
                // Subscription errors are checked first because the later non-null assertion needs
                // subscription data.
                bookOneOffOnly()
                return@subscribe
            }

            /* Availability error occurred */
            if (cta.availabilityResource.hasErrors() || cta.bookedLessonsResource.hasErrors()) {
                // Booked lessons are checked only for errors; their data is not used in the CTA
                // decision.
                bookOneOffOnly()
                return@subscribe
            }

            val unbookedResult = cta.availabilityResource.data ?: UnbookedMinutes(0, 0)
            // A null or empty schedule list counts as having no schedule.
            val hasSchedule: Boolean = cta.scheduleResource.data?.firstOrNull() != null
            // Relies on a subscription resource without errors always carrying data.
            val activeSubscription = cta.subscriptionResource.data!!

            resolveCTA(unbookedResult, hasSchedule, activeSubscription)
        }.addDisposable()
    }

    private fun setupScheduleTrigger() {
        // withLatestFrom drops taps that arrive before the subscription stream has emitted, so
        // early taps navigate nowhere.
        internalRecurringScheduleTrigger.withLatestFrom(
            subscriptionRepository.observeActiveSubscription()
        ) { _: Unit, activeSubscription ->
            activeSubscription
        }.subscribe { activeSubscriptionRes: Resource<out Subscriptions.Subscription> ->
            val frequency = activeSubscriptionRes.data?.recurringEntitlement?.frequency ?: RecurringScheduleFrequency.UNSPECIFIED
            // A missing subscription or entitlement books with UNSPECIFIED frequency, the same
            // value single-lesson booking uses.
            navigateToBooking(frequency)
        }.addDisposable()
    }

    private fun setupSubscriptionDisposable() {
        // Publishes renewal info, lessons per cycle and access for the subscription header; any
        // error replaces it with a fixed error message.
        subscriptionRepository.observeActiveSubscription().
            observeOn(
                schedulerProvider.io()
            ).subscribe { activeSubscriptionResource ->
                /* Error occurred */
                if (activeSubscriptionResource.hasErrors()) {
                    headerSubscriptionDetails.postValue(
                        Resource.error(
                            errorMessage = "Error loading subscription details"
                        )
                    )
                    return@subscribe
                }

                val activeSubscription = activeSubscriptionResource.data!!

                val renewalInfo = activeSubscription.renewalInfo.toPresentation()
                val lessonsPerCycle = activeSubscription.lessonsPerCycle
                val hasLessonsAccess = activeSubscription.hasLessonsAccess
                val successResource = Resource.success(
                    PLHeaderSubscription(
                        renewalInfo = renewalInfo,
                        planLessonsPerCycles = lessonsPerCycle,
                        hasLessonsAccess = hasLessonsAccess
                    )
                )

                headerSubscriptionDetails.postValue(successResource)
            }.addDisposable()
    }

    private fun setupScheduleDisposable() {
        // Needs schedules, teachers and subscription together, so the schedule header waits until
        // all three streams have emitted once.
        Observables.combineLatest(
            plRepo.observeSchedules(),
            teacherRepo.observeTeachers(),
            subscriptionRepository.observeActiveSubscription()
        ).observeOn(
            schedulerProvider.io()
        )
            .subscribe { (scheduleResource, teachersResource, activeSubscriptionResource) ->

                if (scheduleResource.isSuccessful()) {
                    // At this point schedule resource data has passed the success check. Therefore it cannot
                    // be null.
                    resolveSchedules(scheduleResource.data!!, teachersResource, activeSubscriptionResource)
                } else {
                    // Any non-successful schedule resource is passed through as an error carrying
                    // the resource's own message.
                    scheduleErrors(scheduleResource)
                }
            }
            .addDisposable()
    }

    private fun showScheduleCTA(subscription: Subscriptions.Subscription) {

        // Chooses the CTA text from the subscription's entitlement: weekly and fortnightly have
        // dedicated strings, and anything else uses the generic recurring label.
        val resId = when (subscription.recurringEntitlement) {
            Subscriptions.RecurringScheduleEntitlement.Weekly -> {
                R.string.schedule_recurring_weekly
            }

            Subscriptions.RecurringScheduleEntitlement.Fortnight -> {
                R.string.schedule_recurring_bi_weekly
            }
            else ->
                R.string.schedule_recurring
        }
        recurringScheduleCTA.postValue(Resource.success(CTA(resId, isPrimary = true)))
    }

    /**
     * With the dispatcher null, every later postCommand call is skipped through the safe call, so
     * late stream results cannot navigate.
     */
    override fun clearReferences() {
        navigationDispatcher = null
        availableLessonsMediator.stopObserving()
    }

    /**
     * Null event data becomes an empty schedule id rather than aborting the flow.
     */
    fun onDialogEvent(dialogEvent: DialogEvent) {
        when (dialogEvent) {
            is ConfirmCancelSchedule -> {
                confirmCancellation(dialogEvent.data.orEmpty())
            }

            is CancelSchedule -> {
                cancelSchedule(dialogEvent.data.orEmpty())
            }

            else -> AppLogger.log("dialog event $dialogEvent")
        }
    }

    /**
     * The dispatch hops to the main thread first; null schedule details leave null arguments in
     * the message template.
     */
    fun onManageSchedule(schedule: PLHeaderSchedule) {
        schedulerProvider.mainThread().scheduleDirect {
            navigationDispatcher?.postCommand { navController ->
                val scheduleDetails = schedule.scheduleDetails
                val message = appContext.getString(
                    R.string.pl_header_manage_schedule_details,
                    scheduleDetails?.slotDay,
                    scheduleDetails?.slotTime,
                    scheduleDetails?.primaryTeacher
                )
                // The dialog carries ConfirmCancelSchedule with this schedule's id, which comes
                // back through onDialogEvent.
                navigateSafely(
                    navController,
                    AppDirections.dialogAlert(
                        dialogPresentationProps = DialogPresentationProperties(
                            "Your Current Schedule",
                            message,
                            "Cancel Your Schedule",
                            "Go back"
                        ),
                        dialogEvents = DialogEvents(ConfirmCancelSchedule(schedule.scheduleId))
                    )
                )
            }
        }
    }

    /**
     * Posts loading first; the header leaves loading only when the mediator stream emits its next
     * value.
     */
    fun refreshAvailabilityClicked() {
        headerAvailability.postValue(Resource.loading())
        plRepo.getAvailableMinutes()
    }

    /**
     * Unlike the click handlers this posts no loading states, so the headers keep their old values
     * until new data arrives.
     */
    override fun refreshData() {
        subscriptionRepository.refreshActiveSubscription()
        plRepo.getAvailableMinutes()
        plRepo.getSchedules()
        AppLogger.log("refresh data")
    }

    /**
     * Shows loading right away; the reloaded subscription then reaches the header through
     * setupSubscriptionDisposable.
     */
    fun refreshSubscriptionClicked() {
        headerSubscriptionDetails.postValue(Resource.loading())
        subscriptionRepository.refreshActiveSubscription()
    }

    /**
     * Reached only after the repository confirms the cancellation.
     */
    private fun cancelScheduleSuccess() {
        navigationDispatcher?.postCommand { navController ->
            navigateSafely(
                navController,
                AppDirections.confirmation()
            )
        }
    }

    /**
     * Second confirmation step; its CancelSchedule event carries the same id back to
     * onDialogEvent, which triggers the repository call.
     */
    private fun confirmCancellation(scheduleId: String) {
        schedulerProvider.mainThread().scheduleDirect {
            navigationDispatcher?.postCommand { navController ->
                navigateSafely(
                    navController,
                    AppDirections.dialogAlert(
                        dialogPresentationProps = DialogPresentationProperties(
                            "Are you sure?",
                            "This will cancel all scheduled lessons at this day and time. \n\nAny lessons scheduled within 24 hours will NOT be cancelled.",
                            "Confirm",
                            "Back to lessons"
                        ),
                        dialogEvents = DialogEvents(CancelSchedule(scheduleId))
                    )
                )
            }
        }
    }

    /**
     * Shows the network error text, or the library fallback when there is none, in a single-button
     * dialog.
     */
    private fun failedToCancelSchedule(error: Throwable) {
        navigationDispatcher?.postCommand { navController ->
            navigateSafely(
                navController,
                AppDirections.dialogCustom(
                    dialogPresentationProps = DialogPresentationProperties(
                        "Unable to cancel schedule",
                        getErrorTextOrFallback(appContext, error),
                        "Ok"
                    )
                )
            )
        }
    }

    /**
     * The frequency picks the booking flow; the default UNSPECIFIED is what single-lesson booking
     * passes.
     */
    private fun navigateToBooking(frequency: RecurringScheduleFrequency = RecurringScheduleFrequency.UNSPECIFIED) {
        navigationDispatcher?.postCommand {
            navigateSafely(
                it,
                AppDirections.globalBookLessons(frequency)
            )
        }
    }

    /**
     * The error state doubles as the header's way of saying no schedule can be set up.
     */
    private fun noScheduleSet() {
        headerScheduleDetails.postValue(
            Resource.error(
                errorMessage = "Not eligible for lesson scheduling"
            )
        )
    }

    /**
     * Null, UNSPECIFIED or any other frequency maps to an empty plan name, which callers place
     * straight into the header text.
     */
    private fun parsePlanNameFromFrequency(frequency: RecurringScheduleFrequency?): String {
        val weekIdentifier = frequency ?: return ""

        return when (weekIdentifier) {
            RecurringScheduleFrequency.WEEKLY -> "Weekly"
            RecurringScheduleFrequency.FORTNIGHTLY -> "Bi-weekly"
            else -> ""
        }
    }

    /**
     * True gives "Hour-Long" and false "Half-Hour"; callers pass isDoubleLength, defaulting to
     * true.
     */
    private fun parseRecurringLessonLength(isHourLongLesson: Boolean): String {
        return if (isHourLongLesson) {
            "Hour-Long"
        } else {
            "Half-Hour"
        }
    }

    /**
     * Formats in the device's current default time zone, read on every call.
     */
    private fun parseSlotDay(appointmentDate: Date): String {
        return DateFormats.formatDayName(
            appointmentDate,
            TimeZone.getDefault()
        )
    }

    /**
     * Uses the 24-hour setting captured at construction, so changing it later does not affect this
     * view model.
     */
    private fun parseTime(appointmentDate: Date): String {
        return DateFormats.formatShortTime(
            appointmentDate,
            TimeZone.getDefault(),
            is24HrFormat
        )
    }

    /**
     * Hides the recurring CTA with the -1 resource id.
     */
    private fun removeRecurringCTA() {
        recurringScheduleCTA.postValue(Resource.success(CTA(-1, isPrimary = true)))
    }

    /**
     * Hides the single-lesson CTA with the -1 resource id.
     */
    private fun removeSingleLessonBooking() {
        singleLessonCTA.postValue(Resource.success(CTA(-1)))
    }

    private fun scheduleErrors(scheduleResource: Resource<out List<ActiveSchedule>>) {
        headerScheduleDetails.postValue(
            Resource.error(
                errorMessage = scheduleResource.message
            )
        )
    }

    fun contactUsCTAClicked() {
        openIntercomHome()
    }

    /**
     * These getters return the mutable holders typed as read-only LiveData, so only this class
     * posts values.
     */
    fun observeHeaderAvailabilityResource(): LiveData<Resource<PLHeaderAvailability>> {
        return headerAvailability
    }

    fun observeHeaderScheduleResource(): LiveData<Resource<PLHeaderSchedule>> {
        return headerScheduleDetails
    }

    fun observeHeaderSubscriptionDetailsResource(): LiveData<Resource<PLHeaderSubscription>> {
        return headerSubscriptionDetails
    }

    fun observeRecurringCTA(): LiveData<Resource<CTA>> {
        return recurringScheduleCTA
    }

    fun observeSingleLessonCTA(): LiveData<Resource<CTA>> {
        return singleLessonCTA
    }

    /**
     * Emits into the trigger consumed by setupScheduleTrigger, which adds the latest
     * subscription's frequency before navigating.
     */
    fun pickWeeklyLesson() {
        internalRecurringScheduleTrigger.onNext(Unit)
    }

    /**
     * Books without a frequency, so the booking screen starts with UNSPECIFIED.
     */
    fun scheduleSingleLesson() {
        navigateToBooking()
    }

    /**
     * The single CTA steps back to secondary whenever the recurring CTA is shown, so only one
     * action is primary.
     */
    private fun showSingleLessonBooking(hasScheduleCTA: Boolean) {
        singleLessonCTA.postValue(
            Resource.success(
                CTA(
                    R.string.schedule_single,
                    isPrimary = !hasScheduleCTA
                )
            )
        )
    }

    /**
     * The JVM name keeps this extension, which compiles to a method taking the Disposable as its
     * parameter, from clashing with the one-argument addDisposable it calls.
     */
    @JvmName("addDisposableToViewModel")
    private fun Disposable.addDisposable() = addDisposable(this)

    companion object {
        // Holds one combined emission of the CTA stream; field order must match the combineLatest
        // sources.
        data class CTAResolver(
            val availabilityResource: Resource<UnbookedMinutes>,
            val bookedLessonsResource: Resource<List<BookedLesson>>,
            val scheduleResource: Resource<List<ActiveSchedule>>,
            val subscriptionResource: Resource<Subscriptions.Subscription>
        )
    }
}

/**
 * Lets the calls here pass the controller as the first argument while delegating to the
 * NavController extension.
 */
private fun navigateSafely(navController: NavController, directions: NavDirections) = navController.navigateSafely(directions)
