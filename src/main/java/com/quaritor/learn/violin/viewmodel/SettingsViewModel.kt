/*
 * Backs a settings screen by turning repository streams (current student, active subscription,
 * content metadata) into LiveData values a view observes, and turning taps into navigation
 * commands posted to navigationDispatcher. Every Rx subscription is created once in init and added
 * to compositeDisposable. The account, manage-subscription and calendar taps go into
 * BehaviorSubjects joined with withLatestFrom, so each tap acts on the newest student or
 * subscription value at that moment. Logout takes two steps: the account tap posts the
 * confirmation trigger, then logoutConfirmed or logoutCancelled resets it. Debug controls for
 * content side, stage and the content simulator are also passed through here.
 */
package com.quaritor.learn.violin.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import io.reactivex.rxkotlin.addTo
import logging.AppLogger
import app.nav.AppDirections
import app.nav.NavigationHolder
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import app.network.getFirstErrorMessage
import schedulers.SchedulerProvider
import io.reactivex.subjects.BehaviorSubject
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.onboarding.AppLeadsSource
import com.quaritor.learn.violin.model.repository.ContentSimulator
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.repository.Status
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.deleteValueForKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import com.quaritor.learn.violin.model.subscription.Subscriptions
import com.quaritor.learn.violin.view.core.dialogs.DialogEvent
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncClient
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncClientImp
import com.quaritor.learn.violin.view.privatelessons.calendar.CalendarSyncEvent
import javax.inject.Inject

/**
 * Implements CalendarSyncClient by delegating to a CalendarSyncClientImp built with the same
 * navigationDispatcher and the "Settings" tag. The autoRun argument only seeds autoPlay, and
 * persistedQuaritorId is only used to build deviceAudioId.
 */
@SuppressLint("StaticFieldLeak")
class SettingsViewModel @Inject constructor(
    private val accountsRepository: AccountsRepository,
    private var appContext: Context,
    val scheduler: SchedulerProvider,
    val contentManager: ContentManager,
    persistedQuaritorId: String,
    override val navigationDispatcher: NavigationCommandSink,
    autoRun: Boolean,
    val contentSimulator: ContentSimulator,
    private val subscriptionRepository: SubscriptionRepository,
    private val lessonsRepo: PrivateLessonsRepository
) : BaseViewModel(), CalendarSyncClient by CalendarSyncClientImp(navigationDispatcher, "Settings") {

    /**
     * The backing fields stay private and are exposed through the observe functions typed as
     * LiveData, so only this class can post to them.
     */
    private val studentDetailsVisibility = MutableLiveData<Boolean>()
    private val studentNameText = MutableLiveData<String>()
    private val studentEmailText = MutableLiveData<String>()
    private val accountCtaText = MutableLiveData<Int>()
    private val logOutConfirmationTrigger = MutableLiveData<Boolean>()
    /**
     * Tap events; each is combined with the latest student in setupAccountCTASubscription, which
     * subscribes once during init.
     */
    private val accountCTATrigger = BehaviorSubject.create<Unit>()
    private val manageSubsCTATrigger = BehaviorSubject.create<Unit>()
    /**
     * These three carry a string resource id with a status: success gives the label to show,
     * loading is posted while the subscription manager is being opened, and error(null) is posted
     * where the CTA does not apply.
     */
    private val restoreSubsCTA = MutableLiveData<Resource<Int>>()
    private val manageSubsCTA = MutableLiveData<Resource<Int>>()
    private val upgradeSubsCTAVisibility = MutableLiveData<Resource<Int>>()
    private val loadingVisibility = MutableLiveData<Boolean>()
    private val contentSideSelectionResourceId = MutableLiveData<Int>()
    private val contentStageEnvironmentSelectionResourceId = MutableLiveData<Int>()
    private val contentVersion = MutableLiveData<String>()
    /**
     * Formatted once at construction from persistedQuaritorId and never posted again.
     */
    private val deviceAudioId = MutableLiveData<String>(appContext.getString(R.string.settings_device_audio_id, persistedQuaritorId))
    private val appVersionName = MutableLiveData<String>()
    /**
     * Starts from the constructor's autoRun; setAutoPlayMode persists a new value but does not
     * post it here.
     */
    private val autoPlay = MutableLiveData(autoRun)
    private val showCalendarSubsCTAVisibility = MutableLiveData<Boolean>()
    private val calendarTrigger = BehaviorSubject.create<Unit>()

    /**
     * All subscriptions are made during construction, so state and tap handling are live before
     * any view observes.
     */
    init {
        setupAccountSubscription()
        setupAccountCTASubscription()
        subscribeToContentMetadata()
        emitVersionName()
        subscribeToSubscription()
        setupManageSubCTA()
        subscribeToCalendarTrigger()
    }

    override fun clearReferences() {
    }

    //region observable values
    fun observeAutoPlay(): LiveData<Boolean> = autoPlay

    fun observeSelectedContentRadioButtonResource(): LiveData<Int> = contentSideSelectionResourceId

    fun observeSelectedContentStage(): LiveData<Int> = contentStageEnvironmentSelectionResourceId

    fun observeContentVersion(): LiveData<String> = contentVersion

    fun observeDeviceAudioId(): LiveData<String> = deviceAudioId

    fun observeStudentName(): LiveData<String> = studentNameText

    fun observeStudentEmail(): LiveData<String> = studentEmailText

    fun observeStudentDetailsVisibility(): LiveData<Boolean> = studentDetailsVisibility

    fun observeAccountCta(): LiveData<Int> = accountCtaText

    fun observeLoadingOverlayVisibility(): LiveData<Boolean> = loadingVisibility

    fun observeLogOutConfirmationTrigger(): LiveData<Boolean> = logOutConfirmationTrigger

    fun observeVersionName(): LiveData<String> = appVersionName

    fun observeCalendarAvailability(): LiveData<Boolean> = showCalendarSubsCTAVisibility
    //endregion


    fun visualRefresh() {
        // Only asks the repository to refresh; any new result reaches the CTAs through
        // subscribeToSubscription.
        subscriptionRepository.refreshActiveSubscription()
    }

    private fun emitVersionName() {
        // On API 33 and above the PackageInfoFlags overload is used; older versions use the
        // int-flags overload. If versionName is null nothing is posted and the LiveData stays
        // unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.packageManager?.getPackageInfo(
                appContext.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )?.versionName?.let { appVersionName.postValue(it) }
        } else {
            appContext.packageManager?.getPackageInfo(appContext.packageName, 0)?.versionName?.let {
                appVersionName.postValue(it)
            }
        }
    }

    private fun confirmLogout() {
        // True asks the view to show the logout confirmation; resetLogoutConfirmation posts false
        // once the user answers.
        logOutConfirmationTrigger.postValue(true)
    }

    private fun emitEmail(email: String) {
        studentEmailText.postValue(appContext.getString(R.string.settings_account_email,email))
    }

    private fun removeStudentDetails() {
        studentDetailsVisibility.postValue(false)
    }

    private fun emitName(
        firstName: String,
        lastName: String
    ) {
        // Both names go into one string, e.g. "Ana" and "Lee" become "Ana Lee", which is then
        // formatted into the settings_account_full_name resource.
        studentNameText.postValue(appContext.getString(R.string.settings_account_full_name, "$firstName $lastName"))
    }

    /**
     * The name is always emitted, but visibility depends only on the first name, so a blank first
     * name hides the details even when a last name or email exists. A null email posts nothing, so
     * any earlier email text stays.
     */
    private fun showStudent(student: Student) {
        val firstName = student.firstName.orEmpty()
        val lastName = student.lastName.orEmpty()
        emitName(firstName, lastName)
        if (firstName.isBlank()) {
            removeStudentDetails()
        } else {
            showStudentDetails()
        }
        student.email?.let {
            emitEmail(it)
        }
    }

    private fun showStudentDetails() {
        studentDetailsVisibility.postValue(true)
    }

    private fun showLoggedOutState() {
        // Only switches the CTA to log in; name, email and visibility are left as they were.
        showLogInCta()
    }

    private fun showLogOutCta() {
        accountCtaText.postValue(R.string.settings_logout_cta)
    }

    private fun removeLoadingScreen() {
        loadingVisibility.postValue(false)
    }

    private fun showLoadingScreen() {
        loadingVisibility.postValue(true)
    }

    /**
     * setPopUpTo with inclusive true clears the back stack up to and including homeFragment before
     * opening non-skippable account creation, so back cannot return to settings.
     */
    private fun exitAppToIntro() {
        val action = AppDirections.accountCreation(SignInSource.SETTINGS, skippable = false)
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.homeFragment, true)
            .build()
        navigationDispatcher.postCommand {
            it.navigateSafely(action, navOptions)
        }
    }

    fun onboardingReset() {
        deleteValueForKey(appContext, QuaritorPersistenceKey.PLACEMENT)
        deleteValueForKey(appContext, QuaritorPersistenceKey.ONBOARDING_SAVED_STATE)
    }

    private fun setupAccountCTASubscription() {
        // withLatestFrom drops taps that arrive before observeCurrentStudent has emitted once. The
        // handler runs on the thread that called onNext, here the caller of accountCtaClicked. A
        // logged-in student gets the confirmation, anyone else is sent to sign in.
        accountCTATrigger
            .withLatestFrom(accountsRepository.observeCurrentStudent()) { _, resource ->
                resource
            }
            .subscribe({
                AppLogger.log("jordan account cta trigger")
                val model = it.data
                if (model?.isLoggedIn == true) {
                    // offer to log out
                    confirmLogout()
                } else {
                    // login
                    signIn()
                }
            }, {
                AppLogger.logError(it)
            }).addTo(compositeDisposable)
    }

    private fun launchLink( url: Uri, onError: (exception: Exception) -> Unit) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a non-activity
        // context.
        val launchIntent = Intent(Intent.ACTION_VIEW, url).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Any exception, e.g. no app able to handle the URI, is logged and handed to onError
        // instead of propagating.
        try {
            appContext.startActivity(launchIntent)
        } catch (e: Exception) {
            AppLogger.logError(e)
            onError.invoke(e)
        }
    }

    private fun parseAccountCTA(accountResource: Resource<Student>) {
        // A Resource with null data counts as logged out.
        if (accountResource.data?.isLoggedIn == true) {
            showLogOutCta()
        } else {
            showLogInCta()
        }
    }

    private fun parseAccountInfo(accountResource: Resource<Student>) {
        val account = accountResource.data
        if (account != null) {
            showStudent(account)
        } else {
            removeStudentDetails()
        }
    }

    private fun parseCalendar(accountResource: Resource<Student>) {
        val calendar = accountResource.data?.calendar
        // The calendar CTA is shown only when the current student has a calendar.
        if (calendar != null) {
            AppLogger.log("show calendar available for ${calendar.webCalUrl}")
            showCalendarSubsCTAVisibility.postValue(true)
        } else {
            showCalendarSubsCTAVisibility.postValue(false)
        }
    }

    /**
     * Results are delivered on the main thread. Every emission hides the loading overlay and
     * refreshes details, CTA and calendar visibility. On a stream error only the log-in CTA is
     * set, and by Rx rules no more emissions arrive after that.
     */
    private fun setupAccountSubscription() {
        accountsRepository.observeCurrentStudent()
            .observeOn(scheduler.mainThread())
            ?.subscribe(
                {
                    removeLoadingScreen()
                    parseAccountInfo(it)
                    parseAccountCTA(it)
                    parseCalendar(it)
                },
                {
                    AppLogger.logError(it)
                    showLoggedOutState()
                }
            )?.addTo(compositeDisposable)
    }

    private fun subscribeToContentMetadata() {
        // Observed on the computation scheduler, so values are published with postValue. The
        // metadata's side and stage are mapped through contentIds and stageIds to the radio button
        // ids the view checks.
        val disposable = contentManager.observeContentMetadata()
            .observeOn(scheduler.computation())
            .subscribe {
                contentVersion.postValue("Presentation ID: ${it.presentationId}")
                contentSideSelectionResourceId.postValue(contentIds[it.experimentSide]!!)
                contentStageEnvironmentSelectionResourceId.postValue(stageIds[it.stage]!!)
            }

        addDisposable(disposable)
    }

    private fun signIn() {
        // Unlike exitAppToIntro, no back stack is popped, so the user can return to settings.
        navigationDispatcher.postCommand {
            val traitDirection = AppDirections.accountCreation(SignInSource.SETTINGS, skippable = false)
            it.navigateSafely(traitDirection)
        }
    }

    /**
     * Calls super first, then re-authenticates and refreshes the subscription. The new values come
     * back through the streams subscribed in init.
     */
    override fun refreshData() {
        super.refreshData()
        accountsRepository.authenticateStudent()
        subscriptionRepository.refreshActiveSubscription()
    }

    //region subscription
    private fun subscribeToSubscription() {
        // Runs on the io scheduler. A present subscription decides the CTAs through
        // parseForManagementLink, and a missing one falls back to the defaults.
        val disposable = subscriptionRepository.observeActiveSubscription()
            .observeOn(scheduler.io())
            .subscribe { result ->
                val subscription = result.data
                if (subscription != null) {
                    parseForManagementLink(subscription)
                } else {
                    showDefaultCTAs()
                }
            }
        addDisposable(disposable)
    }

    /**
     * Reached when a non-Stripe subscription's manage CTA is tapped; it shows a single-button
     * alert dialog.
     */
    private fun showInAppManagementPopup() {
        navigationDispatcher.postCommand {
            val title = "Apple and Google subscriptions no longer supported"
            val message = "Please contact Lumo support at support@lumo.example for further assistance."
            val cta = "OK"
            it.navigateSafely(
                AppDirections.dialogAlert(dialogPresentationProps =
                    DialogPresentationProperties(
                        title = title,
                        message = message,
                        primaryButtonText = cta
                    )
                )
            )
        }
    }

    /**
     * A null URL gives the failure dialog without an error detail.
     */
    private fun loadStripeSubscription(url: Uri? = null) {
        if (url != null) {
            launchStripePortal(url)
        } else {
            showManageSubLoadingFailed()
        }
    }

    private fun launchStripePortal(uri: Uri) {
        launchLink(uri) { exception ->
            showManageSubLoadingFailed(Status.ERROR(exception))
        }
    }

    /**
     * With no manageable subscription, restore and upgrade are offered and manage is not.
     */
    private fun showDefaultCTAs() {
        restoreSubsCTA.postValue(Resource.success((R.string.subscribe_restore_purchase_underlined)))
        upgradeSubsCTAVisibility.postValue(Resource.success(R.string.settings_upgrade_subscription))
        manageSubsCTA.postValue(Resource.error(null))
    }

    /**
     * Example: a Stripe subscription with lessons access shows manage and hides restore and
     * upgrade. Without lessons access, upgrade is shown as well. A non-Stripe subscription with a
     * managementUrl also gets the manage CTA, but tapping it opens the in-app popup because
     * setupManageSubCTA checks only isStripe.
     */
    private fun parseForManagementLink(subscription: Subscriptions.Subscription) {
        if (subscription.isStripe || subscription.managementUrl != null) {
            manageSubsCTA.postValue(Resource.success(R.string.settings_manage_subscription))
            restoreSubsCTA.postValue(Resource.error(null))
            if (!subscription.hasLessonsAccess) {
                upgradeSubsCTAVisibility.postValue(Resource.success(R.string.settings_upgrade_subscription))
            } else {
                upgradeSubsCTAVisibility.postValue(Resource.error(null))
            }
        } else {
            showDefaultCTAs()
        }
    }

    private fun setupManageSubCTA() {
        // The tap is paired with the latest subscription value, and taps before the first emission
        // are dropped. On the success path the label is set back to the manage text afterwards,
        // replacing the loading label posted by manageSubscriptionClicked.
        manageSubsCTATrigger
            .withLatestFrom(subscriptionRepository.observeActiveSubscription()) { _, subscription ->
                subscription
            }
            .subscribe({
                val sub = it.data
                if (sub != null) {
                    if (sub.isStripe) {
                        loadStripeSubscription(sub.managementUrl)
                    } else {
                        showInAppManagementPopup()
                    }
                } else {
                    showManageSubLoadingFailed()
                }
                manageSubsCTA.postValue(Resource.success(R.string.settings_manage_subscription))
            }, {
                showManageSubLoadingFailed(Status.ERROR(it))
            }).addTo(compositeDisposable)
    }

    private fun showManageSubLoadingFailed(status: Status? = null) {
        // Only a Status.ERROR with an underlying error adds detail, resolved through
        // getFirstErrorMessage; any other status or null leaves the detail out of the message.
        val error = (status as? Status.ERROR)
        var errorMessage: String? = ""
        error?.underlyingError?.let { underlyingError ->
            errorMessage = getFirstErrorMessage(appContext, listOf(underlyingError))
        }
        navigationDispatcher.postCommand {
            it.navigateSafely(
                AppDirections.dialogAlert(dialogPresentationProps =
                    DialogPresentationProperties(
                        title = "Unable to load subscription manager",
                        message = "$errorMessage \n \nContact support if problem persists.",
                        primaryButtonText = "OK"
                    )
                )
            )
        }
    }
    //endregion

    //region settings
    fun accountCtaClicked() {
        accountCTATrigger.onNext(Unit)
    }

    fun manageSubscriptionClicked() {
        // The loading label is posted before the trigger fires, and setupManageSubCTA restores the
        // normal label after handling the tap.
        manageSubsCTA.postValue(Resource.loading(R.string.settings_loading_subscription))
        manageSubsCTATrigger.onNext(Unit)
    }

    fun upgradeClicked() {
        // Opens the marketing leads screen with SETTINGS as the source.
        navigationDispatcher.postCommand {
            it.navigateSafely(AppDirections.marketingLeads(AppLeadsSource.SETTINGS,true))
        }
    }

    fun submitUrl(text: String) {
        // The raw text serves as both the URL to load and the web view title.
        val uri = text
        launchWebViewFor(uri, text)
    }

    fun viewTerms() {
        // Title comes from resources; the page opens in the in-app web view, not an external
        // browser.
        val displayString = appContext.getString(R.string.terms)
        val url = "https://www.lumo.example/terms"

        launchWebViewFor(url, displayString)
    }

    fun viewPrivacyPolicy(){
        val displayString = appContext.getString(R.string.privacy_policy)
        val url = "https://www.lumo.example/privacy-policy"
        launchWebViewFor(url, displayString)
    }


    fun launchFAQs(){
        navigationDispatcher.postCommand {
            it.navigateSafely(AppDirections.faqs())
        }
    }

    /**
     * All web pages go through navigation with shouldCloseOnBackPressed set to false. launchLink,
     * by contrast, hands the URI to another app.
     */
    private fun launchWebViewFor( url: String, displayString: String) {
        navigationDispatcher.postCommand {
            it.navigateSafely(
                AppDirections.webView(
                    urlToLoad = url,
                    webViewTitle = displayString,
                    shouldCloseOnBackPressed = false
                )
            )
        }
    }

    fun observeRestoreVisibility(): LiveData<Resource<Int>> = restoreSubsCTA
    fun observeManageSubs(): LiveData<Resource<Int>> = manageSubsCTA

    fun observeUpgradeSubsVisibility(): LiveData<Resource<Int>> = upgradeSubsCTAVisibility

    fun logoutCancelled() {
        // Only clears the confirmation trigger; the account state is unchanged.
        resetLogoutConfirmation()
    }

    fun logoutConfirmed() {
        // The confirmation is reset first, so the dialog is not shown again, and then the overlay
        // covers the logout call. Success and failure both hide the overlay and leave for account
        // creation, so the user exits settings either way.
        resetLogoutConfirmation()
        showLoadingScreen()
        accountsRepository.logoutCurrentStudent()
            ?.observeOn(scheduler.mainThread())
            ?.subscribe({
                removeLoadingScreen()
                exitAppToIntro()
            }, {
                // On failure, the error's string form is left as a breadcrumb on the shared
                // navigator, if there is one.
                NavigationHolder.sharedNavigator?.leaveBreadcrumb(it.toString())
                removeLoadingScreen()
                exitAppToIntro()
            })?.addTo(compositeDisposable)
    }

    private fun resetLogoutConfirmation() {
        logOutConfirmationTrigger.postValue(false)
    }

    private fun showLogInCta() {
        accountCtaText.postValue(R.string.settings_login_cta)
    }

    fun selectedContentSideChildId(radioButtonId: Int) {
        // The reverse lookup and the update run on the io scheduler; an id with no key in
        // contentIds is ignored. The changed metadata comes back through
        // subscribeToContentMetadata.
        scheduler.io().scheduleDirect {
            findKeyByValue(contentIds, radioButtonId)?.let {
                contentManager.updateContentSide(it)
            }
        }
    }

    fun selectedContentStageChildId(radioButtonId: Int) {
        // Same pattern as for the side, using stageIds and updateContentStage.
        scheduler.io().scheduleDirect {
            findKeyByValue(stageIds, radioButtonId)?.let {
                contentManager.updateContentStage(it)
            }
        }
    }

    //endregion

    //region private lessons
    fun setAutoPlayMode(isOn: Boolean){
        // Stored under EXERCISE_AUTO_PLAY; autoPlay itself keeps its constructor value.
        appContext.setBoolean(QuaritorPersistenceKey.EXERCISE_AUTO_PLAY, isOn)
    }

    private fun subscribeToCalendarTrigger() {
        // Uses the same withLatestFrom pattern as the account CTA. A student with a calendar gets
        // the calendar selection, while a missing calendar or a stream error shows the sync error.
        calendarTrigger
            .withLatestFrom(accountsRepository.observeCurrentStudent()) { _, resource ->
                resource
            }
            .subscribe({ studentResource ->
                val calendar = studentResource.data?.calendar
                if (calendar != null) {
                    showCalendarSelection(calendar)
                } else {
                    showCalendarSyncError()
                }
            }, {
                showCalendarSyncError()
            }).addTo(compositeDisposable)
    }

    fun onCalendarSubClicked() {
        calendarTrigger.onNext(Unit)
    }

    fun onDialogEvent(dialogEvent: DialogEvent) {
        // Only CalendarSyncEvent is handled, using appContext; every other dialog event is
        // ignored.
        if (dialogEvent is CalendarSyncEvent) {
            onCalendarSyncEvent(dialogEvent, appContext)
        }
    }
    //endregion

    //region simulator
    fun addOrRemoveCourseInLevel(level: Int, isAdding: Boolean) {
        // Logs the level, then forwards the request unchanged to contentSimulator; the other
        // simulator methods below work the same way.
        AppLogger.log("simulation level $level")
        contentSimulator.addOrRemoveCourseInLevel(level, isAdding)
    }

    fun addOrRemoveLessonFromCourseInLevel(level: Int, course: Int, isAdding: Boolean) {
        AppLogger.log("simulation lesson in course $course in level $level")
        contentSimulator.addOrRemoveLessonInCourseInLevel(level, course, isAdding)
    }

    fun completeCourse(level: Int, course: Int) {
        AppLogger.log("complete course $course in level $level")
        contentSimulator.completeCourse(level, course)
    }
    //endregion

}
