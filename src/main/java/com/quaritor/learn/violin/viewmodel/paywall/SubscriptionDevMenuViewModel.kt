/*
 * Turns subscription and private-lesson state into display strings for a debug screen, each
 * published through its own LiveData. Construction starts three Rx subscriptions. The
 * active-subscription stream fills product id, renewal date, renewal count and header text. The
 * lessons mediator fills paid and future counts. A PublishSubject fired by updateClicked samples
 * the latest subscription and minutes; if the renewal date has passed, it shows placeholders, may
 * record the renewal and paid minutes, and asks both repositories to refresh. Work runs on the io
 * scheduler, so every value is sent with postValue.
 */
package com.quaritor.learn.violin.viewmodel.paywall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.privatelessons.AvailableLessonsMediator
import com.quaritor.learn.violin.model.privatelessons.UnbookedMinutes
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.Status
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.state.SharedPreferencesUtil
import com.quaritor.learn.violin.model.subscription.RenewalInfo
import com.quaritor.learn.violin.model.subscription.RenewalsResolver
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import com.quaritor.learn.violin.viewmodel.BaseViewModel

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import logging.AppLogger

import io.reactivex.subjects.PublishSubject

import schedulers.SchedulerProvider
import javax.inject.Inject

class SubscriptionDevMenuViewModel @Inject constructor(
    private val subscriptionRepository: SubscriptionRepository,
    private val plRepo: PrivateLessonsRepository,
    private val schedulerProvider: SchedulerProvider,
    private val renewalsResolver: RenewalsResolver,
    private val unbookedLessonsMediator: AvailableLessonsMediator,
    private val sharedPreferencesUtil: SharedPreferencesUtil
) : BaseViewModel() {

    companion object {
        /**
         * Shared-preferences key for the paid minutes saved when a new renewal is recorded.
         */
        private const val PREVIOUS_LESSON_KEY = "Pr3v!ouS_less0n_#"
        /**
         * Minutes added to the original purchase time to estimate expiry; a purchase at 10:00
         * gives an estimate of 10:35.
         */
        private const val MIN_STAGING_SUBSCRIPTION_LENGTH = 35
    }

    private val productId: MutableLiveData<String> = MutableLiveData()
    fun subscribeToProductId(): LiveData<String> = productId

    private val renewalDate: MutableLiveData<String> = MutableLiveData()
    fun subscribeToRenewalDate(): LiveData<String> = renewalDate

    private val paidLessons: MutableLiveData<String> = MutableLiveData()
    fun subscribeToPaidLessons(): LiveData<String> = paidLessons

    private val futureLessons: MutableLiveData<String> = MutableLiveData()
    fun subscribeToFutureLessons(): LiveData<String> = futureLessons

    private val renewalsReceived: MutableLiveData<String> = MutableLiveData()
    fun subscribeToRenewalsReceived(): LiveData<String> = renewalsReceived

    /**
     * Starts as "N/A" so observers get text at once; the other LiveData fields start without a
     * value.
     */
    private val pastLessonCount: MutableLiveData<String> = MutableLiveData("N/A")
    fun subscribeToPreviousLessonCount(): LiveData<String> = pastLessonCount

    private val renewalTitleResource: MutableLiveData<Int> = MutableLiveData()
    fun subscribeToRenewalHeaderResource(): LiveData<Int> = renewalTitleResource

    /**
     * Its events carry no data: each one only marks when to sample the latest subscription and
     * minutes.
     */
    private val renewalTrigger: PublishSubject<Unit> = PublishSubject.create()

    /**
     * All three streams are subscribed during construction, so the trigger is already listening
     * before any updateClicked call; a PublishSubject drops events sent before anyone subscribes.
     */
    init {
        parseSubscriptionInfo()
        parseLessons()
        setupRenewalTrigger()
    }

    /**
     * Used when the subscription has no renewal date.
     */
    private fun clearSubscriptionInfo() {
        renewalDate.postValue("N/A")
        renewalsReceived.postValue(0.toString())
    }

    private fun emitPreviousLessonCount(lessonCount: Int) {
        if (lessonCount > 0) {
            val lastLessonCount = sharedPreferencesUtil.getInt(PREVIOUS_LESSON_KEY)
            pastLessonCount.postValue((lastLessonCount ?: "N/A").toString())
        } else {
            pastLessonCount.postValue("N/A")
        }
    }

    private fun emitRenewalHeader(renewalInfo: RenewalInfo) {
        // A staging subscription is expected to expire MIN_STAGING_SUBSCRIPTION_LENGTH minutes after purchase
        val estimatedExpirationDate =
            renewalInfo.originalPurchaseDate?.let { originalPurchaseDate ->
                Date(originalPurchaseDate.time + MIN_STAGING_SUBSCRIPTION_LENGTH * 60 * 1000L)
            }
        // With no renewal date the method returns without posting, so the header keeps its
        // previous resource.
        val nextRenewal = renewalInfo.renewalDate ?: return
        AppLogger.log("jordan estimated expiration date $estimatedExpirationDate")
        // Renewal header only if the next renewal is not after the estimate and willRenew holds;
        // purchase 10:00 with renewal 10:35 gives the renewal header, renewal 11:00 gives the
        // expires header.
        val titleRes = when {
            !nextRenewal.after(estimatedExpirationDate) && renewalInfo.willRenew -> R.string.subscription_debug_menu_renewal_header
            else -> R.string.subscription_debug_menu_expires_header
        }
        renewalTitleResource.postValue(titleRes)
    }

    private fun getAndEmitRenewals(renewalInfo: RenewalInfo) {
        // Only reads the count; recording a renewal happens in recordRenewalAndLessonCount.
        val renewalCount = renewalsResolver.renewalCount(renewalInfo)
        AppLogger.log("emitted renewal count $renewalCount")
        renewalsReceived.postValue(renewalCount.toString())
    }

    /**
     * Failure of the lessons stream: the counts show "Error", while the previous lesson count is
     * cleared to an empty string.
     */
    private fun onError() {
        paidLessons.postValue("Error")
        futureLessons.postValue("Error")
        pastLessonCount.postValue("")
    }

    private fun onSubscriptionLoadingError() {
        renewalDate.postValue("Error")
        productId.postValue("Error")
    }

    private fun parseEntitlements(subscription: Subscriptions.Subscription) {
        // joinToString uses ", " by default, so entitlements ["a", "b"] show as "a, b".
        val formattedText = subscription.rawEntitlements.joinToString()
        val noSubText = "No Subscription"
        val text = if (subscription.rawEntitlements.isEmpty()) noSubText else formattedText
        productId.postValue(text)
    }

    private fun parseRenewalDate(subscription: Subscriptions.Subscription) {
        AppLogger.log("parseRenewalDate with renewal info ${subscription.renewalInfo}")
        subscription.renewalInfo.renewalDate.let { renewalDate ->
            renewalDate?.let {
                val formattedText =
                    SimpleDateFormat("EEE, MMM dd, h:mm:ss a z yyyy", Locale.getDefault())
                this@SubscriptionDevMenuViewModel.renewalDate.postValue(formattedText.format(it))
            } ?: clearSubscriptionInfo()
        }
        getAndEmitRenewals(subscription.renewalInfo)
    }

    private fun parseSubscriptionInfo() {
        AppLogger.log("parseSub info")

        // Both an ERROR status and a stream failure show "Error" for the renewal date and product
        // id.
        subscriptionRepository.observeActiveSubscription()
            .observeOn(schedulerProvider.io())
            .subscribe({ subscriptionResource ->
                AppLogger.log("subscriptionResource $subscriptionResource")
                // Other statuses, and SUCCESS with null data, leave all values unchanged.
                when (subscriptionResource.status) {
                    is Status.SUCCESS -> {
                        subscriptionResource.data?.let { subscription ->
                            parseEntitlements(subscription)
                            // The renewal date and count are posted before the header is chosen.
                            parseRenewalDate(subscription)
                            emitRenewalHeader(subscription.renewalInfo)
                        }
                    }
                    is Status.ERROR -> onSubscriptionLoadingError()
                    else -> {}
                }
            }, { t ->
                onSubscriptionLoadingError()
            }).also { addDisposable(it) }
    }

    /**
     * Check to see if we need to record the renewal and update previous lesson count
     */
    private fun recordRenewalAndLessonCount(
        renewalInfo: RenewalInfo,
        unbookedMinutesResource: Resource<UnbookedMinutes>
    ) {
        // Only subscriptions set to renew are recorded. recordRenewal's result shows whether this
        // call stored a new renewal. The count is posted either way. Paid minutes are saved only
        // on a new record, so repeated clicks keep the first saved figure.
        if (renewalInfo.willRenew) {
            val recordedRenewal = renewalsResolver.recordRenewal(renewalInfo)

            // If renewal already recorded, just display count
            val count = renewalsResolver.renewalCount(renewalInfo)
            renewalsReceived.postValue(count.toString())
            if (recordedRenewal) {
                unbookedMinutesResource.data?.let { lessons ->
                    sharedPreferencesUtil.setInt(PREVIOUS_LESSON_KEY, lessons.paidMinutes)
                }
            }
        }
    }

    private fun setupRenewalTrigger() {
        val subscriptionObs = subscriptionRepository.observeActiveSubscription()
        val lessonsObs = plRepo.observeAvailableMinutes()
        // withLatestFrom emits only after both the subscription and the minutes streams have each
        // produced a value; clicks before then are dropped.
        renewalTrigger
            .withLatestFrom(subscriptionObs, lessonsObs) { _, subscriptionResource, lessonsResource ->
                subscriptionResource to lessonsResource
            }
            .observeOn(schedulerProvider.io())
            .subscribe({ (subscriptionResource, unbookedMinutesResource) ->
                val subscription = subscriptionResource.data
                // The snapshot holds the values as they were at the click, before any refresh
                // below.
                AppLogger.log("renewal trigger lessons snapshot: subscription \n " +
                        "${subscription?.renewalInfo} \n" +
                        " available lessons: $unbookedMinutesResource")

                schedulerProvider.io().scheduleDirect {
                    // Acts only when the current time is past the stored renewal date; the "..."
                    // placeholders stay until the refreshed streams post new values.
                    if (Date().after(subscription?.renewalInfo?.renewalDate)) {
                        renewalsReceived.postValue("...")
                        paidLessons.postValue("...")
                        futureLessons.postValue("...")
                        renewalDate.postValue("...")

                        // Check to see if we need to record the renewal and update previous lesson count
                        subscription?.renewalInfo?.let { renewalInfo ->
                            recordRenewalAndLessonCount(renewalInfo, unbookedMinutesResource)
                        }

                        // Refreshes run after recording, so the recorded minutes come from the
                        // pre-refresh snapshot.
                        refreshActiveSubscriptions()
                        plRepo.verifySubscription()
                        plRepo.refreshLessons()
                    }
                }
            }, { error ->
                AppLogger.logError(error)
            })
            .also { addDisposable(it) }
    }

    /**
     * On success a null data object gives the text "null", because Kotlin's toString on a nullable
     * value returns "null".
     */
    private fun parseLessons() {
        unbookedLessonsMediator.observeAvailableLessons()
            .observeOn(schedulerProvider.io())
            .subscribe { unbookedLessons ->
                if (unbookedLessons.hasErrors()) {
                    onError()
                } else {
                    paidLessons.postValue(unbookedLessons.data?.paidCount.toString())
                    futureLessons.postValue(unbookedLessons.data?.futureCount.toString())
                }
            }
            .also { addDisposable(it) }
    }

    private fun refreshActiveSubscriptions() {
        subscriptionRepository.refreshActiveSubscription()
    }

    /**
     * Sole public way to run the renewal check; each call emits one trigger event.
     */
    fun updateClicked() {
        renewalTrigger.onNext(Unit)
    }

    /**
     * Only the lessons mediator is stopped here; the Rx subscriptions were handed to
     * addDisposable.
     */
    override fun clearReferences() {
        unbookedLessonsMediator.stopObserving()
    }

}
