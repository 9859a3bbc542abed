/*
 * Merges five repository streams (active subscription, past lessons, upcoming lessons, available
 * lesson counts and teachers) into one snapshot and maps each snapshot to a single
 * PrivateLessonsState. The merge starts in init, so this singleton begins observing as soon as it
 * is injected. Each state goes out on a BehaviorSubject, and errors from the merged stream go out
 * on a separate PublishSubject. The state is decided in layers: subscription access first, then
 * whether upcoming lessons exist, then credit counts and lesson history. refresh only asks the
 * repositories to reload and returns nothing itself.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionErrorType
import com.quaritor.learn.violin.model.subscription.SubscriptionException
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import schedulers.SchedulerProvider
import java.util.Date
import java.util.TimeZone
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class PrivateLessonsStateManager @Inject constructor(
    private val plRepo: PrivateLessonsRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val teacherRepository: TeacherRepository,
    private val unbookedLessons: AvailableLessonsMediator,
    private val schedulerProvider: SchedulerProvider,
) {

    /**
     * Holds the merged-stream subscription started from init.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * A BehaviorSubject replays the latest state to each new subscriber, so an observer that
     * subscribes late still gets the current state immediately.
     */
    private val privateLessonsStateSubject: BehaviorSubject<PrivateLessonsState> = BehaviorSubject.create()
    /**
     * A PublishSubject does not replay, so an error reaches only the observers subscribed when it
     * is emitted.
     */
    private val privateLessonsErrorStateSubject: PublishSubject<PrivateLessonsStateError> =
        PublishSubject.create()

    /**
     * Initializers and init blocks run in declaration order, so both subjects already exist when
     * the merged stream first emits.
     */
    init {
        getPrivateLessonsState()
    }

    /**
     * Both getters expose the subjects as plain Observables, so callers can read them but cannot
     * push values.
     */
    fun getPrivateLessonsStateObservable(): Observable<PrivateLessonsState> = privateLessonsStateSubject
    fun getPrivateLessonsStateErrorObservable(): Observable<PrivateLessonsStateError> = privateLessonsErrorStateSubject

    /**
     * Only the first upcoming lesson is used. Its teacher is the one whose appointment type id, as
     * a string, equals the lesson's instructorAppointmentId (id 42 matches "42"). With no upcoming
     * lesson, teacher and start are null and the time zone is the device default.
     */
    private fun getBookedLessonDetails(holder: LessonAndSubscriptionCardsResponseHolder): Triple<TeacherModel?, Date?, TimeZone> {

        val upcomingLesson = holder.upcomingLessons?.getOrNull(0)
        val teacher = holder.teachersList?.find { teacherModel ->
            teacherModel.appointmentTypes.any { appointmentType ->
                appointmentType.appointmentTypeId.toString() == upcomingLesson?.instructorAppointmentId
            }
        }
        val start = upcomingLesson?.lessonStart
        val timeZone = upcomingLesson?.timezone ?: TimeZone.getDefault()
        return Triple<TeacherModel?, Date?, TimeZone>(teacher, start, timeZone)
    }

    /**
     * A totalCount above zero gives the active booked state, and a null or zero count gives
     * out-of-credits. For example, a totalCount of 0.0 gives BookedAndOutOfCredits. A missing
     * teacher name or thumbnail becomes an empty string.
     */
    private fun getBookedState(it: LessonAndSubscriptionCardsResponseHolder): PrivateLessonsState {
        val subscription = it.subscription
        val teacherAndTimeOfClass = getBookedLessonDetails(it)
        val teacher = teacherAndTimeOfClass.component1()
        val lessonStart = teacherAndTimeOfClass.component2()
        val timezone = teacherAndTimeOfClass.component3()
        return if (it.availableLessons != null && it.availableLessons.totalCount > 0) {
            PrivateLessonStateBookedAndActive(
                privateLessonsSubscription = subscription,
                availableLessons = it.availableLessons,
                teacherName = teacher?.firstName ?: "",
                teacherThumbUrl = teacher?.thumbnailUrl ?: "",
                lessonStart = lessonStart,
                timeZone = timezone
            )
        } else {
            PrivateLessonStateBookedAndOutOfCredits(
                privateLessonsSubscription = subscription,
                teacherName = teacher?.firstName ?: "",
                teacherThumbUrl = teacher?.thumbnailUrl ?: "",
                lessonStart = lessonStart,
                timeZone = timezone
            )
        }
    }

    /**
     * This returns FirstTime only when the past lessons are known and empty and the available
     * count is exactly 0.0. Otherwise it returns PreviouslySubscribed. If pastLessons is null, for
     * example, the result is PreviouslySubscribed, with UnbookedLessons(0.0, 0.0) if the counts
     * are also unknown.
     */
    private fun getNotSubscribedState(it: LessonAndSubscriptionCardsResponseHolder): PrivateLessonsState {
        return if (it.pastLessons != null &&
            it.pastLessons.isEmpty() &&
            it.availableLessons != null &&
            it.availableLessons.totalCount == 0.0
        ) {
            PrivateLessonStateFirstTime
        } else {
            PrivateLessonStatePreviouslySubscribed(it.availableLessons ?: UnbookedLessons(0.0, 0.0))
        }
    }

    private fun getPrivateLessonsState() {
        // combineLatest emits nothing until every source has emitted once, and then emits again
        // whenever any source changes. Each Resource's data is copied into the holder, whose
        // fields all accept null.
        val disposable = Observable.combineLatest(
            subscriptionRepository.observeActiveSubscription(),
            plRepo.observePastLessons(),
            plRepo.observeUpcomingLessons(),
            unbookedLessons.observeAvailableLessons(),
            teacherRepository.observeTeachers(),
            io.reactivex.functions.Function5<Resource<Subscriptions.Subscription>, Resource<List<BookedLesson>>, Resource<List<BookedLesson>>, Resource<UnbookedLessons>, Resource<List<TeacherModel>>, LessonAndSubscriptionCardsResponseHolder> { subscriptionCardResponse, pastCardResponse, upcomingLessons, availableLessonsCountResponse, teachersList ->
                LessonAndSubscriptionCardsResponseHolder(
                    subscription = subscriptionCardResponse.data,
                    pastLessons = pastCardResponse.data,
                    upcomingLessons = upcomingLessons.data,
                    availableLessons = availableLessonsCountResponse.data,
                    teachersList = teachersList.data
                )
            }
        )
            .observeOn(schedulerProvider.io())
            .subscribe(
                {
                    // The state mapping and the subject emission both run on the io scheduler
                    // thread chosen above.
                    handleSuccessResponse(it)
                },
                {
                    // In RxJava an onError ends the merged subscription, so no further snapshots
                    // arrive on it after this point.
                    handleFailedResponse(it)
                })
        addDisposable(disposable)
    }

    /**
     * If credits remain, the state is FirstTime when the known past lessons are empty, Active when
     * paidCount is above zero, and CanBookAhead otherwise. For example, totalCount 2, paidCount 0
     * and some past lessons give CanBookAhead. A null or zero total gives OutOfCredits.
     */
    private fun getUnbookedState(it: LessonAndSubscriptionCardsResponseHolder): PrivateLessonsState {
        val subscription = it.subscription
        return if (it.availableLessons != null && it.availableLessons.totalCount > 0) {
            if (it.pastLessons != null && it.pastLessons.isEmpty()) {
                PrivateLessonStateUnbookedAndFirstTime(subscription, it.availableLessons)
            } else if (it.availableLessons.paidCount > 0) {
                PrivateLessonStateUnbookedAndActive(subscription, it.availableLessons)
            } else {
                PrivateLessonStateUnbookedAndCanBookAhead(subscription, it.availableLessons)
            }
        } else {
            PrivateLessonStateUnbookedAndOutOfCredits(subscription)
        }
    }

    /**
     * Cancelled purchases, restore errors and NONE are dropped silently, and every other error
     * type is published as a purchase error.
     */
    private fun handleSubscriptionErrors(it: SubscriptionException) {
        when (it.errorType) {
            SubscriptionErrorType.PURCHASE_ERROR_CANCELLED,
            SubscriptionErrorType.RESTORE_PURCHASE_ERROR,
            SubscriptionErrorType.NONE -> {
            }
            else -> privateLessonsErrorStateSubject.onNext(PrivateLessonsStatePurchaseError(it))
        }
    }

    /**
     * The checks are ordered: a subscription without lessons access overrides any lesson data. A
     * null subscription falls through to the lesson checks, so an empty upcoming list with no
     * subscription gives an unbooked state with a null subscription. Null upcoming lessons give
     * FirstTime.
     */
    private fun handleSuccessResponse(it: LessonAndSubscriptionCardsResponseHolder) {

        /**
         * Responsible for getting the current state of Private Lessons Module
         */
        val privateLessonsState = if (it.subscription != null && !it.subscription.hasLessonsAccess) {
            getNotSubscribedState(it)
        } else if (it.upcomingLessons != null && it.upcomingLessons.isEmpty()) {
            getUnbookedState(it)
        } else if (it.upcomingLessons != null && it.upcomingLessons.isNotEmpty()) {
            getBookedState(it)
        } else {
            PrivateLessonStateFirstTime
        }
        privateLessonsStateSubject.onNext(privateLessonsState)
    }

    private fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private fun failedToLoadAvailableLessonsCount(it: Throwable) {
        privateLessonsErrorStateSubject.onNext(PrivateLessonsStateAvailableLessonsError(it))
    }

    private fun failedToLoadTeachersList(it: Throwable) {
        privateLessonsErrorStateSubject.onNext(PrivateLessonsStateTeacherError(it))
    }

    private fun failedToLoadUpcomingLessons(it: Throwable) {
        privateLessonsErrorStateSubject.onNext(PrivateLessonsStateUpcomingLessonsError(it))
    }

    /**
     * Any failure from the merged stream is wrapped as the generic error kind.
     */
    private fun handleFailedResponse(it: Throwable) {
        privateLessonsErrorStateSubject.onNext(PrivateLessonsStateGeneric(it))
    }

    /**
     * The lessons reload and then the subscription reload run in order on one io task, and neither
     * call's result is returned here.
     */
    fun refresh() {
        schedulerProvider.io().scheduleDirect {
            plRepo.refreshLessons()
            subscriptionRepository.refreshActiveSubscription()
        }
    }

    companion object {
        /**
         * All fields are nullable because each comes from a Resource whose data may be absent.
         */
        data class LessonAndSubscriptionCardsResponseHolder(
            val subscription: Subscriptions.Subscription?,
            val pastLessons: List<BookedLesson>?,
            val upcomingLessons: List<BookedLesson>?,
            val availableLessons: UnbookedLessons?,
            val teachersList: List<TeacherModel>?
        )
    }
}
