/*
 * Bridges a Google One Tap credential to the student sign-in in AccountsRepository, and turns One
 * Tap failures into messages and crash reports. Sign-in subscriptions go into one
 * CompositeDisposable that clearReferences disposes. The message mapper and logError both key off
 * the status codes in GoogleOneTapHelperKt. Every message is read from appContext each time it is
 * accessed.
 */
package com.quaritor.learn.violin.model.accounts

import android.annotation.SuppressLint
import android.content.Context
import com.quaritor.learn.violin.R
import io.reactivex.rxkotlin.addTo
import logging.AppLogger
import app.nav.NavigationHolder
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import com.google.android.gms.auth.api.identity.SignInCredential
import com.google.android.gms.common.api.ApiException
import javax.inject.Inject

@SuppressLint("StaticFieldLeak")
class GoogleOneTapHelper @Inject constructor(private val appContext: Context, var accountsRepo: AccountsRepository?) {

    /**
     * Holds the repository subscriptions made by signInWithGoogleCredential; once clearReferences
     * disposes it, RxJava disposes any later addition as soon as it is added.
     */
    private val signInDisposable = CompositeDisposable()

    /**
     * Nothing runs until the returned Single is subscribed, and the repository's student or error
     * is passed through unchanged.
     */
    fun signInWithGoogleCredential(credential: SignInCredential): Single<Student> {
        return Single.create { emitter ->
            val googleIdToken = credential.googleIdToken
            if (googleIdToken != null) {
                AppLogger.log("Google sign in attempt")
                accountsRepo?.signInStudentWithGoogleToken(googleIdToken)?.subscribe(
                        { student ->
                            emitter.onSuccess(student)
                        },
                        { error ->
                            emitter.onError(error)
                        }
                )?.addTo(signInDisposable)
            } else {
                // A credential with no ID token fails at once, without calling the repository.
                emitter.onError(Throwable("No Google Token found"))
            }
        }
    }

    /**
     * Returns null for the closed code so callers have no text to show; e.g. statusCode 7 gives
     * the network string, and any code other than 16 or 7 gives the general One Tap error.
     */
    fun getErrorStringForGoogleApiException(apiException: ApiException): String? {
        return when (apiException.statusCode) {
            ONE_TAP_CLOSED_FAILURE_CODE -> {
                AppLogger.log("One tap dialog closed")
                null
            }
            ONE_TAP_NETWORK_FAILURE_CODE -> {
                AppLogger.log("One-tap encountered a network error.")
                networkFailure
            }
            else -> {
                AppLogger.log("Couldn't get credential from result: " +
                        "${apiException.localizedMessage})")
                googleOneTapGeneralError
            }
        }
    }

    /**
     * Sends a GoogleOneTapException through sharedNavigator and does nothing if it is null; e.g.
     * an ApiException with code 16 is dropped, while an IllegalStateException is reported.
     */
    fun logError(e: Throwable) {
        val shouldLog = shouldLogError(e)
        if (shouldLog) {
            NavigationHolder.sharedNavigator?.logException(
                    GoogleOneTapException("Google One Tap Failure", e))
        }
    }

    /**
     * Throwables that are not ApiException are always reported; ApiException only when its code is outside
     * GoogleStatusCodesToIgnore.
     */
    private fun shouldLogError(throwable: Throwable): Boolean {
        return if (throwable is ApiException) {
            throwable.statusCode !in GoogleStatusCodesToIgnore
        } else {
            true
        }
    }

    val createAccountInsteadOfSignIn: String
        get() = appContext.getString(R.string.accounts_error_one_tap_signup_instead_of_signin)

    val noGoogleCredentialsSaved: String
        get() = appContext.getString(R.string.accounts_error_one_tap_no_credentials)

    val failedToStartOneTapText: String
        get() = appContext.getString(R.string.accounts_error_one_tap_google_failure)

    private val generalLoginErrorString: String
        get() = appContext.getString(R.string.accounts_error_log_in)

    private val googleOneTapGeneralError: String
        get() = appContext.getString(R.string.accounts_general_signin_error)

    private val networkFailure: String
        get() = appContext.getString(R.string.accounts_error_one_tap_network)

    fun clearReferences() {
        signInDisposable.dispose()
    }

}
