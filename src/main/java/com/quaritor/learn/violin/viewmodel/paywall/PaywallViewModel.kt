/*
 * Backs the paywall screen by exposing LiveData for offering rows, a load error, toast messages
 * and the unlock flag, and by posting navigation commands through NavigationCommandSink. A
 * purchase starts in triggerSubscribe, which pushes the chosen cached offering and a trigger into
 * two Rx subjects. setupSubscribeTrigger joins each trigger with that offering and the current
 * student, then sends logged-out students to account creation or hands the offering to
 * purchasePackageForOffering. The offering cache and the display list are built together in
 * handleOfferings, so a row index picks the matching cached offering.
 */
package com.quaritor.learn.violin.viewmodel.paywall

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import analytics.SubscribeSessionStartEvent
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.subscription.SubscriptionOffering
import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import com.quaritor.learn.violin.model.subscription.toDisplayModel
import com.quaritor.learn.violin.view.core.widgets.paywall.model.PaywallOffering
import com.quaritor.learn.violin.view.paywall.PaywallFragmentArgs
import com.quaritor.learn.violin.view.paywall.PaywallFragmentDirections
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import logging.AppLogger
import io.reactivex.subjects.PublishSubject
import io.reactivex.rxkotlin.addTo
import schedulers.SchedulerProvider
import javax.inject.Inject

/**
 * The lint warning for holding a Context is suppressed; the context is used only to resolve the
 * localized titles for the terms and privacy web views.
 */
@SuppressLint("StaticFieldLeak")
class PaywallViewModel @Inject constructor(
    private val context: Context,
    private val subscribeRepository: SubscriptionRepository,
    private val scheduler: SchedulerProvider,
    private val navigationDispatcher: NavigationCommandSink,
    private val accountsRepository: AccountsRepository
) : BaseViewModel() {

    /**
     * Holds the unlock state: bypassPaywall posts true and lockPaywall posts false, and views read
     * it as isContentUnlockedUpdates.
     */
    private val paywallBypass = MutableLiveData<Boolean>()

    private val loadOfferingsErrorLiveData = MutableLiveData<String>()

    private val toastMessagesLiveData = MutableLiveData<String>()

    private val offeringsLiveData = MutableLiveData<List<PaywallOffering>>()

    // cache the offerings, because we need the associated value to subscribe
    private val offerings = mutableListOf<SubscriptionOffering>()

    /**
     * PublishSubjects keep no value for later subscribers, so the pipeline from
     * setupSubscribeTrigger has to exist before the first emission; init builds it in the
     * constructor.
     */
    private val subscribeTrigger = PublishSubject.create<Boolean>()
    private val selectedSubscriptionOffering = PublishSubject.create<SubscriptionOffering>()

    /**
     * These getters expose the mutable holders as read-only LiveData, so views cannot post values
     * themselves.
     */
    val loadOfferingsErrorMessage: LiveData<String>
        get() = loadOfferingsErrorLiveData
    val paywallOfferings: LiveData<List<PaywallOffering>>
        get() = offeringsLiveData
    val toastMessages: LiveData<String>
        get() = toastMessagesLiveData
    val isContentUnlockedUpdates: LiveData<Boolean>
        get() = paywallBypass

    /**
     * loadData runs first and asks the repository to refresh the active subscription; the Rx
     * pipeline is wired straight after.
     */
    init {
        loadData()
        initDisposables()
    }

    private fun initDisposables() {
        observeOfferings()
        setupSubscribeTrigger()
    }

    /**
     * Posts a fixed support message to loadOfferingsErrorMessage; nothing here fills the offerings
     * cache or paywallOfferings.
     */
    private fun observeOfferings() {
        onLoadOfferingsFail("Contact Support for subscription offerings")
    }

    /**
     * Replaces the cache, then builds the rows in the same order, so row i shown in the UI matches
     * offerings[i] used by triggerSubscribe.
     */
    private fun handleOfferings(list: List<SubscriptionOffering>) {
        offerings.clear()
        offerings.addAll(list)

        val displayOfferings = list
            .zip(list.map { it.toDisplayModel() })
            .map { offeringAndData ->
                val (offering, data) = offeringAndData
                // isSelected copies isRecommended, so the recommended package starts selected: for
                // three offerings where only the second is FourLessonsMonthly, both flags come out
                // false, true, false.
                val isRecommended = offering.pendingSubscription.associatedPackage ==
                        RECOMMENDED_PACKAGE
                PaywallOffering(
                    lessonsPerMonthCount = data.lessonsPerMonth,
                    pricePerMonth = data.regularPriceWithCurrencySymbol,
                    firstMonthPricing = data.introPriceWithCurrencySymbol,
                    isRecommended = isRecommended,
                    isDoubleLengthLessons = offering.pendingSubscription.associatedPackage ==
                            DOUBLE_LENGTH_LESSONS_PACKAGE,
                    isSelected = isRecommended
                )
            }

        // postValue can be called off the main thread; if several lists are posted before the main
        // thread runs, only the last one is delivered.
        offeringsLiveData.postValue(displayOfferings)
    }

    private fun onLoadOfferingsFail(errorMessage: String) {
        loadOfferingsErrorLiveData.postValue(errorMessage)
    }

    /**
     * Builds the session-start event, setting lessonName only for CONTENT_LESSON and teacherPicked
     * only for PRIVATE_LESSONS; any other source leaves both fields unset.
     */
    fun subscribeOpened(args: PaywallFragmentArgs) {
        val subscribeSource = args.subscribeSource
        val event = SubscribeSessionStartEvent(subscribeSource)
        when (subscribeSource) {
            SubscriptionOfferingLocation.CONTENT_LESSON -> {
                event.lessonName = args.lessonName
            }
            SubscriptionOfferingLocation.PRIVATE_LESSONS -> {
                event.teacherPicked = args.teacherPicked
            }
            else -> {
            }
        }
    }

    /**
     * Maps a purchase result onto the unlock flag: true unlocks the paywall, false locks it.
     */
    private fun onSubscriptionSuccess(success: Boolean) {
        if (success) bypassPaywall()
        else lockPaywall()
    }

    private fun onSubscriptionError(errorMessage: String) {
        toastMessagesLiveData.postValue(errorMessage)
    }

    companion object {
        private val RECOMMENDED_PACKAGE = Subscriptions.Package.FourLessonsMonthly
        private val DOUBLE_LENGTH_LESSONS_PACKAGE = Subscriptions.Package.FourLessonsMonthlyDoubleLength
    }

    /**
     * The offering is emitted before the trigger so that withLatestFrom pairs this trigger with
     * this offering. An index outside the cache throws IndexOutOfBoundsException, which happens
     * for any index while the cache is empty.
     */
    fun triggerSubscribe(offeringIndex: Int) {
        selectedSubscriptionOffering.onNext(offerings[offeringIndex])
        subscribeTrigger.onNext(true)
    }

    private fun setupSubscribeTrigger() {
        // Each subscribe trigger is paired with the latest selected offering and current student
        val subscribeStates = subscribeTrigger.withLatestFrom(
            selectedSubscriptionOffering,
            accountsRepository.observeCurrentStudent(),
            { shouldSubscribe, selectedOffering, currentStudent ->
                Triple(shouldSubscribe, selectedOffering, currentStudent.data)
            }
        )

        subscribeStates
            .subscribe({ subscribeState ->
                if (!subscribeState.first) return@subscribe // shouldSubscribe is false
                // The user goes to login only when student data exists and isLoggedIn is false;
                // null student data falls through to the purchase.
                if (subscribeState.third != null && subscribeState.third?.isLoggedIn == false) {
                    // User has not logged in, send them to log in.
                    goToLogin()
                    // Emitting false re-enters this same subscriber, which returns at the first
                    // check, so the reset causes no second purchase or navigation.
                    subscribeTrigger.onNext(false)
                    return@subscribe
                } else {
                    // proceed with the purchase of the selected offering
                    purchasePackageForOffering(subscribeState.second)
                }
                subscribeTrigger.onNext(false) // Reset the trigger to false after processing
            }, { error ->
                AppLogger.logError(error)
            })
            .addTo(compositeDisposable)
    }

    private fun purchasePackageForOffering(offering: SubscriptionOffering) {
    }

    /**
     * After the base refresh, asks the repository again for the active subscription.
     */
    override fun refreshData() {
        super.refreshData()
        loadData()
    }

    fun logSkip() {
    }

    private fun bypassPaywall() {
        paywallBypass.postValue(true)
    }

    /**
     * Opens account creation with the SUBSCRIBE source and skippable set to true, so the user can
     * leave without signing in.
     */
    private fun goToLogin() {
        navigationDispatcher.postCommand { navController ->
            navController.navigateSafely(
                AppDirections.accountCreation(
                    SignInSource.SUBSCRIBE,
                    skippable = true
                )
            )
        }
    }

    fun navigateBack() {
        navigationDispatcher.postCommand { navController ->
            navController.popBackStack()
        }
    }

    /**
     * Used by viewTerms and viewPrivacyPolicy; the title is shown with the page at the given url.
     */
    private fun launchWebViewFor(url: String, title: String) {
        navigationDispatcher.postCommand { navController ->
            navController.navigateSafely(
                AppDirections.webView(
                    url,
                    title
                )
            )
        }
    }

    fun launchFAQs() {
        navigationDispatcher.postCommand { navController ->
            navController.navigateSafely(AppDirections.faqs())
        }
    }

    fun viewTerms() {
        val title = context.getString(R.string.terms)
        launchWebViewFor("https://www.lessons-app.example/terms", title)
    }

    fun viewPrivacyPolicy() {
        val title = context.getString(R.string.privacy_policy)
        launchWebViewFor("https://www.lessons-app.example/privacy-policy", title)
    }

    override fun clearReferences() {
        // Nothing to clear.
    }

    private fun loadData() {
        subscribeRepository.refreshActiveSubscription()
    }

    /**
     * With popToHome true, the app moves to the next screen and pops the back stack up to and
     * including homeFragment. Otherwise it pops a single entry.
     */
    fun closePage(popToHome: Boolean = false) {
        navigationDispatcher.postCommand { navController ->
            if (popToHome) {
                navController.navigate(
                    PaywallFragmentDirections.actionPaywallToNextScreen(),
                    NavOptions.Builder()
                        .setPopUpTo(R.id.homeFragment, true)
                        .build()
                )
            } else {
                navController.popBackStack()
            }
        }
    }

    private fun lockPaywall() {
        paywallBypass.postValue(false)
    }
}
