/*
 * Drives an intro screen's page indicator and arrows and its Google One Tap sign-in flow,
 * publishing state through LiveData and navigation through posted commands. setCurrentChildId
 * looks up a page id in one table on the io scheduler, then posts the matching radio button id,
 * the arrow visibility and, on the last page, an end event. signInCredentialRetrieved shows the
 * loading screen and signs in on io. Success hides the screen, logs the sign-in and navigates by
 * source; failure hides it and shows an error dialog. State changes use postValue because they run
 * off the main thread.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import app.navigation.navigateSafely as navigateToDestination
import app.nav.AppDirections
import analytics.SignInAnalytics
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.GoogleOneTapHelper
import com.quaritor.learn.violin.model.accounts.SignInEvent
import com.quaritor.learn.violin.model.accounts.SignInMode
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.onboarding.HomeFragmentArgs
import com.quaritor.learn.violin.view.onboarding.IntroFragmentDirections
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import logging.AppLogger
import schedulers.SchedulerProvider
import com.google.android.gms.auth.api.identity.SignInCredential as Credential
import com.google.android.gms.common.api.ApiException as ExerciseClassLoad
import androidx.navigation.NavOptions

/*
 * This class represents the viewmodel layer.
 * It handles passing the User's custom inputs to the model layer via Helper libraries.
 * Internal LiveData instances are exposed as View facing LiveData or functions for the View layer's consumption.
 * */
class IntroViewModel(
    private var schedulerProvider: SchedulerProvider,
    private val accountsLogger: SignInAnalytics,
    private val googleOneTapHelper: GoogleOneTapHelper,
    val navigationDispatcher: NavigationCommandSink,
) : BaseViewModel() {

    /**
     * Keys are view flipper child ids; each value pairs the radio button to check with the arrow
     * action for that page. The first page hides the left arrow, pages two to four show both
     * arrows, and the fifth hides the right arrow and fires the end trigger.
     */
    private val viewFlipperResourceIdToRadioButtonAndActionsMap =
        mapOf(
            R.id.viewflipper_child1 to Pair(R.id.welcome_button1, ::firstRadioButtonActions),
            R.id.viewflipper_child2 to Pair(R.id.welcome_button2, ::middleRadioButtonActions),
            R.id.viewflipper_child3 to Pair(R.id.welcome_button3, ::middleRadioButtonActions),
            R.id.viewflipper_child4 to Pair(R.id.welcome_button4, ::middleRadioButtonActions),
            R.id.viewflipper_child5 to Pair(R.id.welcome_button5, ::lastRadioButton)
        )

    /**
     * This class contains ONE and ONLY ONE instance of "currentRadioButtonChild"
     * */
    private val currentRadioButtonChild = MutableLiveData<Int>()
    /**
     * These have no value until the task scheduled from init runs, so observers see nothing before
     * the first page is applied.
     */
    private val _leftArrowVisibility = MutableLiveData<Boolean>()
    private val _rightArrowVisibility = MutableLiveData<Boolean>()

    /**
     * Carries no data and only signals that the last page was reached; each post notifies
     * observers again.
     */
    private val _viewFlipperEndTrigger = MutableLiveData<Unit>()

// ----------------------------------
// START - VIEWFLIPPER LOGIC
// ----------------------------------

    private fun fireMappedAction(viewId: Int) {
        // An id missing from the table gives null here.
        val actionToFire = viewFlipperResourceIdToRadioButtonAndActionsMap[viewId]?.second
        if (actionToFire != null) {
            actionToFire()
        } else {
            // An unknown page id behaves like the first page: right arrow shown, left arrow
            // hidden.
            firstRadioButtonActions() // Else run the configured defaults
        }
    }

    private fun updateRadioGroupChildSelection(viewId: Int) {
        // Falls back to the first radio button for unknown ids, matching the action fallback in
        // fireMappedAction.
        val defaultRadioButtonId = viewFlipperResourceIdToRadioButtonAndActionsMap[viewId]?.first ?: R.id.welcome_button1
        // postValue is needed because setCurrentChildId runs this on an io thread.
        currentRadioButtonChild.postValue(defaultRadioButtonId)
    }

    /**
     * distinctUntilChanged builds a new LiveData on every read of this getter, so a caller should
     * keep one reference. Posting the same button id twice reaches observers only once.
     */
    val currentRadioButtonId: LiveData<Int>
        get() = currentRadioButtonChild.distinctUntilChanged()

    init {
        // Applies the first page on creation, so the left arrow starts hidden and the right arrow
        // shown.
        setCurrentChildId(R.id.viewflipper_child1)
    }

    private fun firstRadioButtonActions() {
        showRightArrow()
        removeLeftArrow()
    }

    private fun middleRadioButtonActions() {
        showRightArrow()
        showLeftArrow()
    }

    private fun lastRadioButton() {
        showLeftArrow()
        removeRightArrow()
        stopFlipping()
    }

// ----------------------------------
// END - VIEWFLIPPER LOGIC
// ----------------------------------

// ----------------------------------
// START - AUTHENTICATION LOGIC
// ----------------------------------

    fun loginClicked(signInSource: SignInSource) {
        navigateToLogIn(signInSource)
    }

    private val _loadingScreenVisibility = MutableLiveData<Boolean>()
    fun observeLoadingScreenVisibility(): LiveData<Boolean> = _loadingScreenVisibility

    /**
     * Shows the helper's fixed launch-failure text as a dialog and logs the exception both to
     * AppLogger and through the helper.
     */
    fun googleOneTapFailedToLaunch(exception: Exception) {
        val failedToStartOneTapText = googleOneTapHelper.failedToStartOneTapText
        AppLogger.error("Couldn't start One Tap UI: " + exception.localizedMessage)
        emitErrorText(failedToStartOneTapText)
        googleOneTapHelper.logError(exception)
    }

    fun googleOneTapFailedWithException(apiException: ExerciseClassLoad) {
        googleOneTapHelper.logError(apiException)
        val errorStringForGoogleApiException = googleOneTapHelper.getErrorStringForGoogleApiException(apiException)
        // When the helper has no text for this exception, it is only logged and no dialog appears.
        if(errorStringForGoogleApiException!=null)
        emitErrorText(errorStringForGoogleApiException)
    }

    fun googleOneTapUIFailed(e: Exception) {
        // Hides the loading screen first so it does not stay under the error dialog.
        removeLoadingScreen()
        val noGoogleCredentialsSaved: String = googleOneTapHelper.noGoogleCredentialsSaved
        googleOneTapHelper.logError(e)
        emitErrorText(noGoogleCredentialsSaved)
    }

    fun signInCredentialRetrieved(credential: Credential, signInSource: SignInSource) {
        showLoadingScreen()
        // There is no observeOn, so the success and error callbacks may run off the main thread;
        // the helpers they call therefore use postValue.
        val disposable = googleOneTapHelper.signInWithGoogleCredential(credential)
            .subscribeOn(schedulerProvider.io()) // We subscribe on the io thread to make sure this is off the UI thread
            .subscribe({
                // User is signed in.
                studentSignedIn(signInSource)
            }) { e -> // User could not be signed in.
                studentSignInFailed()
                // Some throwables have a null message, so the dialog falls back to toString.
                emitErrorText(e.message ?: e.toString())
                googleOneTapHelper.logError(e)
            }
        // The subscription is handed to addDisposable rather than kept in a field.
        addDisposable(disposable)
    }

    private fun studentSignInFailed() {
        removeLoadingScreen()
    }

    private fun studentSignedIn(source: SignInSource) {
        removeLoadingScreen()
        // Logging happens before navigation, and the sign-in is always recorded with
        // SignInMode.CREATE.
        logSignInFromSignInMode(source)
        navigateForwardAndPopIntro(source)
    }

// ----------------------------------
// END - AUTHENTICATION LOGIC
// ----------------------------------

// ----------------------------------
// START - NAVIGATION LOGIC
// ----------------------------------

    private fun emitErrorText(s: String) {
        // Errors go through the navigation sink as a dialog destination. The title is always
        // "Google One Tap Failure", even for errors from signInWithGoogleCredential.
        navigationDispatcher.postCommand {
            it.navigateSafely(
                AppDirections.dialogCustom(
                    DialogPresentationProperties("Google One Tap Failure", s, "OK")
                )
            )
        }
    }

    private fun popScreen() {
        navigationDispatcher.postCommand {
            it.popBackStack()
        }
    }

    private fun navigateToLogIn(source: SignInSource) {
        navigationDispatcher.postCommand {
            it.navigateSafely(IntroFragmentDirections.actionIntroToLogin(source))
        }
    }

    private fun navigateHome() {
        navigationDispatcher.postCommand {
            // navigateToDestination is an import alias of navigateSafely. popUpTo introFragment,
            // inclusive, takes the intro screen off the back stack, so Back from home does not
            // return to it.
            it.navigateToDestination(
                R.id.homeFragment,
                HomeFragmentArgs("violin_lessons").toBundle(),
                NavOptions.Builder().setPopUpTo(
                    R.id.introFragment, true
                ).build()
            )
        }
    }

    private fun navigateToOnboarding() {
        navigationDispatcher.postCommand {
            it.navigateSafely(IntroFragmentDirections.actionIntroToOnboarding())
        }
    }

    private fun navigateForwardAndPopIntro(source: SignInSource) {
        // SETTINGS and APP_LAUNCH go home, ONBOARDING continues to onboarding, and any other
        // source just pops back to where sign-in began.
        when (source) {
            SignInSource.SETTINGS, SignInSource.APP_LAUNCH -> navigateHome()
            SignInSource.ONBOARDING -> navigateToOnboarding()
            else -> popScreen()
        }
    }
// ----------------------------------
// END - NAVIGATION LOGIC
// ----------------------------------


// ----------------------------------
// START - UTIL FUNCTIONS
// ----------------------------------

    private fun logSignInFromSignInMode(source: SignInSource) = source.run {
        // Inside run, this is the source, so the event records where sign-in began.
        accountsLogger.trackSignIn(SignInEvent.Google(SignInMode.CREATE, this))
    }

    private fun removeLeftArrow() {
        _leftArrowVisibility.postValue(false)
    }

    private fun removeLoadingScreen() {
        _loadingScreenVisibility.postValue(false)
    }

    private fun removeRightArrow() {
        _rightArrowVisibility.postValue(false)
    }

    private fun showLeftArrow() {
        _leftArrowVisibility.postValue(true)
    }

    private fun showLoadingScreen() {
        _loadingScreenVisibility.postValue(true)
    }

    private fun showRightArrow() {
        _rightArrowVisibility.postValue(true)
    }

    private fun stopFlipping() {
        _viewFlipperEndTrigger.postValue(Unit)
    }

    /**
     * Delegates cleanup to the One Tap helper.
     */
    override fun clearReferences() {
        googleOneTapHelper.clearReferences()
    }

    val leftArrowVisibility: LiveData<Boolean>
        get() = _leftArrowVisibility

    val rightArrowVisibility: LiveData<Boolean>
        get() = _rightArrowVisibility

    fun setCurrentChildId(id: Int) {
        // The table lookups run on the io scheduler. The radio selection is posted before the
        // arrow action, so both reach the main thread in that order.
        schedulerProvider.io().scheduleDirect {
            updateRadioGroupChildSelection(id)
            fireMappedAction(id)
        }
    }

    val endViewFlipperTrigger: LiveData<Unit>
        get() = _viewFlipperEndTrigger
// ----------------------------------
// END - UTIL FUNCTIONS
// ----------------------------------
}
