/*
 * Keeps the latest subscription state in a replaying subject and fills it by fetching from the
 * user API on the io scheduler, once at construction and again on each refresh. A fetched model is
 * turned into a Subscription by matching its entitlement values against the Subscriptions enums,
 * then emitted as a success. Any fetch or conversion failure is emitted as an error that still
 * carries FreeContent. Every emission is logged and sent to the subscription tracker.
 */
package com.quaritor.learn.violin.model.subscription

import android.net.Uri
import analytics.SubscriptionTracker
import app.network.UserApi
import com.quaritor.learn.violin.model.privatelessons.RecurringScheduleFrequency
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.subscription.Subscriptions.ContentEntitlement
import com.quaritor.learn.violin.model.subscription.Subscriptions.FreeContent
import com.quaritor.learn.violin.model.subscription.Subscriptions.Subscription
import util.isoFormat
import util.parseDate
import logging.AppLogger
import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SubscriptionRepositoryImpl @Inject constructor(
    private val schedulerProvider: SchedulerProvider,
    private val quaritorApiService: UserApi
) : SubscriptionRepository {

    /**
     * A BehaviorSubject replays the latest value to each new observer, but it has no initial
     * value, so observers get nothing until the first load finishes; toSerialized keeps onNext
     * calls from different io threads from overlapping.
     */
    private val subscriptionResource: Subject<Resource<Subscription>> =
        BehaviorSubject.create<SubscriptionResource>().toSerialized()
    /**
     * Starts the first fetch as soon as the singleton is built, so observers need not call refresh
     * first.
     */
    init {
        loadSubscriptionStatus()
    }

    private fun emitSubscription(subscription: Subscription) {
        AppLogger.log("Emitted Subscription: $subscription")
        subscriptionResource.onNext(Resource.success(subscription))
        logSubscription(subscription)
    }

    /**
     * The lock covers only handing the work to the io scheduler, not the query, so two quick
     * refreshes can run two fetches and emit in the order they complete.
     */
    @Synchronized
    private fun loadSubscriptionStatus() {
        schedulerProvider.io().scheduleDirect {
            querySubscriptionService()
        }
    }

    /**
     * Content entitlement is always Premium; the other entitlements are found by value and are
     * null when the key is missing or no enum entry matches.
     */
    private fun createSubscriptionFromModel(
        sub: SubscriptionModel
    ): Subscription {
        val contentEntitlement = ContentEntitlement.Premium
        // The number is truncated to Int before matching, so 30.0 becomes 30 and matches the entry
        // whose associatedMinutes is 30, if there is one.
        val lessonLength = sub.productEntitlements.data["lesson_length"]?.numberValue?.toInt()
        val lessonLengthEntitlement =
            Subscriptions.LessonLengthEntitlement
                .values()
                .find { it.associatedMinutes == lessonLength }
        val lessonsPerWeek = sub.productEntitlements.data["lessons_per_period"]?.numberValue?.toInt()
        val lessonsPerPeriodEntitlement =
            Subscriptions.LessonsPerPeriodEntitlement
                .values()
                .find { it.lessonCount == lessonsPerWeek }
        val scheduleFrequency =
            try {
                // A missing key becomes "UNSPECIFIED" and a value such as "weekly" becomes
                // "WEEKLY"; a name with no enum constant throws IllegalArgumentException, which
                // gives a null frequency.
                val frequency = sub.productEntitlements.data["schedule_frequency"]?.stringValue ?: "UNSPECIFIED"
                RecurringScheduleFrequency.valueOf(frequency.uppercase())
            } catch (e: IllegalArgumentException) { null }
        val recurringScheduleEntitlement =
            Subscriptions.RecurringScheduleEntitlement
                .values()
                .find { it.frequency == scheduleFrequency }
        // Uses the portalUrl of the first call-to-action that has that key; if none has it, or its
        // string value is null, managementUrl is null.
        val billingPortalUrl = sub.cta.firstOrNull { it.data.containsKey("portalUrl") }?.data?.get("portalUrl")?.stringValue?.let { Uri.parse(it) }

        // Each unmatched entitlement adds a null, and toSet merges duplicates, so the set holds at
        // most one null.
        val entitlements = listOf(
            contentEntitlement.identifier,
            lessonLengthEntitlement?.identifier,
            lessonsPerPeriodEntitlement?.identifier,
            recurringScheduleEntitlement?.identifier
        ).toSet()

        val subscription = Subscription(
            rawEntitlements = entitlements,
            contentEntitlement = contentEntitlement,
            lessonLength = lessonLengthEntitlement,
            lessonsPerPeriodEntitlement = lessonsPerPeriodEntitlement,
            recurringEntitlement = recurringScheduleEntitlement,
            isActive = sub.status.data["is_active"]?.boolValue ?: false,
            isStripe = sub.store.data["is_stripe"]?.boolValue ?: false,
            managementUrl = billingPortalUrl
        )

        // hasRenewalDate depends only on whether the date string is present, not on whether
        // parseDate returns a date for it.
        val nextPaymentDateStr = sub.nextPayment.data["date"]?.stringValue
        val hasRenewalDate = nextPaymentDateStr != null
        val nextPaymentDate = nextPaymentDateStr?.let { isoFormat.parseDate(it) }
        subscription.renewalInfo = RenewalInfo(hasRenewalDate, nextPaymentDate)
        return subscription
    }

    private fun logSubscription(subscription: Subscription) {
        AppLogger.log("Subscription State Update $subscription")
        SubscriptionTracker.trackSubscriber(subscription)
    }

    /**
     * Error resources carry FreeContent as their data, so observers still have a usable
     * subscription while the error is reported.
     */
    private fun onSubscriptionError(
        type: SubscriptionErrorType,
        e: Throwable
    ) {
        val error = SubscriptionException(
            message = e.message ?: "Error Checking Subscription",
            cause = e,
            errorType = type
        )
        subscriptionResource.onNext(Resource.error(error, FreeContent))
        logSubscriptionError(error)
    }

    private fun querySubscriptionService() {
        quaritorApiService.fetchSubscription()
            .subscribe({
                // Exceptions thrown inside the success callback would not reach the error callback
                // below, so conversion failures are caught here and reported with the same error
                // type.
                try {
                    val currentSub = it.toSubscription()
                    emitSubscription(createSubscriptionFromModel(currentSub))
                } catch (e: Exception) {
                    onSubscriptionError(
                        type = SubscriptionErrorType.LOAD_SUBSCRIPTION_ERROR,
                        e = e
                    )
                }
            }, {
                onSubscriptionError(
                    type = SubscriptionErrorType.LOAD_SUBSCRIPTION_ERROR,
                    e = it
                )
            })
    }

    // Restoring purchases is not supported: reports an error and falls back to free content.
    private fun restorePurchases(): Single<Subscription> = Single.create { subscriber ->
        schedulerProvider.io().scheduleDirect {
            val errorMessage = "Restore Purchases no-op"
            val subscriptionException = SubscriptionException(
                message = errorMessage,
                cause = null,
                errorType = SubscriptionErrorType.RESTORE_PURCHASE_ERROR
            )
            onSubscriptionError(SubscriptionErrorType.SUBSCRIPTION_VERIFICATION_ERROR, Throwable(errorMessage))
            subscriber.onError(subscriptionException)
            subscriber.onSuccess(FreeContent)
            emitSubscription(FreeContent)
        }
    }

    private fun logSubscriptionError(e: SubscriptionException) {
        SubscriptionTracker.trackSubscriptionError(e)
    }

    /**
     * Nothing is returned; the new state arrives later through observeActiveSubscription.
     */
    @Synchronized
    override fun refreshActiveSubscription() {
        loadSubscriptionStatus()
    }

    /**
     * Returns the subject itself, so each observer first receives the latest emitted value, if
     * any.
     */
    override fun observeActiveSubscription(): Observable<Resource<Subscription>> {
        return subscriptionResource
    }
}
