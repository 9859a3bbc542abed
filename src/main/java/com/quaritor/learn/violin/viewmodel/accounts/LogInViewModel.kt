/*
 * Drives sign-in by email/password and by Google One Tap. attemptLogin turns buffering on and
 * clears the message. The repository result then turns buffering off and either shows the error
 * text or, on success, sets the placement flag, logs the analytics event and navigates home. The
 * Google credential path runs the same success steps without touching buffering. Every One Tap
 * failure goes through emitGoogleError, which opens a dialog. Subscriptions join the base
 * composite, and clearReferences releases the helper's references.
 */
package com.quaritor.learn.violin.viewmodel.accounts

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavOptions
import analytics.SignInAnalytics
import app.nav.AppDirections
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.GoogleOneTapHelper
import com.quaritor.learn.violin.model.accounts.SignInEvent
import com.quaritor.learn.violin.model.accounts.SignInMode
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.view.core.dialogs.DialogPresentationProperties
import com.quaritor.learn.violin.view.onboarding.HomeFragmentArgs
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.ApiException
import io.reactivex.rxkotlin.addTo
import logging.AppLogger
import observers.ResultObserver
import schedulers.SchedulerProvider

class LogInViewModel(
    private val navigationDispatcher: NavigationCommandSink,
    private val accountsRepository: AccountsRepository,
    private val schedulerProvider: SchedulerProvider,
    private val appContext: Context,
    private val accountsLogger: SignInAnalytics,
    private val googleOneTapHelper: GoogleOneTapHelper
) : BaseViewModel() {

    private val bufferingActive = MutableLiveData(false)
    private val errorMessage = MutableLiveData<String>()

    private fun navigateHome() {
        // Popping up to navigation_intro inclusively removes the intro destination and everything
        // above it from the back stack, so Back from home does not return to sign-in.
        val onboardArgs = HomeFragmentArgs("violin_lessons").toBundle()
        navigationDispatcher.postCommand { navController ->
            val onboardOptions = NavOptions.Builder().setPopUpTo(R.id.navigation_intro, true).build()
            navController.navigateSafely(R.id.homeFragment, onboardArgs, onboardOptions)
        }
    }

    fun attemptLogin(email: String, password: String, signInSource: SignInSource) {
        bufferingActive.postValue(true)
        // Resets the message so an error from an earlier attempt is replaced when a new attempt
        // starts.
        errorMessage.postValue("")

        // Callbacks run on the io scheduler, which is why both LiveData fields are updated with
        // postValue.
        val signInSubscription = accountsRepository.signInStudentWithEmail(email, password)
            .observeOn(schedulerProvider.io())
            .subscribeWith(object : ResultObserver<Student>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    bufferingActive.postValue(false)
                    errorMessage.postValue(e.message)
                }

                override fun onSuccess(student: Student) {
                    super.onSuccess(student)
                    bufferingActive.postValue(false)
                    errorMessage.postValue("")
                    onboardingComplete()
                    logSignInEvent(SignInEvent.Quaritor(SignInMode.LOGIN, signInSource))
                    navigateHome()
                }
            })

        signInSubscription.addTo(compositeDisposable)
    }

    /**
     * The dialog shows the helper's fixed failure text. The exception's message only reaches the
     * log.
     */
    fun googleOneTapFailedToLaunch(exception: Exception) {
        val errorText = googleOneTapHelper.failedToStartOneTapText
        AppLogger.error("Couldn't start One Tap UI: ${exception.localizedMessage}")
        emitGoogleError(errorText)
        googleOneTapHelper.logError(exception)
    }

    fun googleOneTapFailedWithException(apiException: ApiException) {
        googleOneTapHelper.logError(apiException)
        // When the helper has no text for this exception, no dialog is shown. The error is still
        // logged, because logging happens first.
        val errorText = googleOneTapHelper.getErrorStringForGoogleApiException(apiException) ?: return
        emitGoogleError(errorText)
    }

    /**
     * Whatever the exception is, the dialog shows the helper's createAccountInsteadOfSignIn text.
     */
    fun googleOneTapUIFailed(e: java.lang.Exception) {
        googleOneTapHelper.logError(e)
        val errorText = googleOneTapHelper.createAccountInsteadOfSignIn
        emitGoogleError(errorText)
    }

    /**
     * Unlike attemptLogin, this path leaves the buffering and message LiveData untouched. Failures
     * go to the dialog instead, falling back to toString when the throwable has no message.
     */
    fun signInCredentialRetrieved(credential: SignInCredential, signInSource: SignInSource) {
        addDisposable(
            googleOneTapHelper.signInWithGoogleCredential(credential)
                .observeOn(schedulerProvider.io())
                .subscribe({
                    onboardingComplete()
                    logSignInEvent(SignInEvent.Google(SignInMode.LOGIN, signInSource))
                    navigateHome()
                }, { throwable ->
                    googleOneTapHelper.logError(throwable)
                    emitGoogleError(throwable.message ?: throwable.toString())
                })
        )
    }

    private fun emitGoogleError(error: String) {
        // The dialog's title and button text are fixed; only the body carries the error text.
        navigationDispatcher.postCommand { navController ->
            navController.navigateSafely(AppDirections.dialogCustom(DialogPresentationProperties("Google One Tap Failure", error, "OK")))
        }
    }

    private fun logSignInEvent(event: SignInEvent) {
        accountsLogger.trackSignIn(event)
    }

    private fun onboardingComplete() {
        // Stores PLACEMENT as true in persistent state. Both sign-in paths call this before
        // navigating home.
        appContext.setBoolean(QuaritorPersistenceKey.PLACEMENT, true)
    }

    override fun clearReferences() {
        googleOneTapHelper.clearReferences()
    }

    fun observeBufferingState(): LiveData<Boolean> = bufferingActive
    fun observeLoginMessage(): LiveData<String> = errorMessage
}
