package com.quaritor.learn.violin.model.accounts

import android.annotation.SuppressLint
import android.content.Context
import com.quaritor.learn.violin.R
import k9.a
import logging.AppLogger
import app.nav.NavigationHolder
import p8.o_2
import s8.a_2
import t3.e_2
import z3.b_2

@SuppressLint("StaticFieldLeak")
class GoogleOneTapHelper(private val appContext: Context, var accountsRepo: AccountsRepository?) {

    private val signInDisposable = a_2()

    /**
     * Fails with "No Google Token found" without calling the repository when the credential yields
     * no token.
     */
    fun signInWithGoogleCredential(credential: e_2): o_2<Student> {
        return o_2.c { emitter ->
            val googleIdToken = credential.l()
            if (googleIdToken != null) {
                AppLogger.debugLogger.log("Google sign in attempt")
                accountsRepo?.signInStudentWithGoogleToken(googleIdToken)?.l(
                        { student ->
                            emitter.onSuccess(student)
                        },
                        { error ->
                            emitter.a(error)
                        }
                )?.a(signInDisposable)
            } else {
                emitter.a(Throwable("No Google Token found"))
            }
        }
    }

    /**
     * Null means no message: a closed dialog is not treated as a user-facing error. Network
     * failures get their own text, and every other code falls back to the general One Tap message.
     */
    fun getErrorStringForGoogleApiException(apiException: b_2): String? {
        return when (apiException.b()) {
            ONE_TAP_CLOSED_FAILURE_CODE -> {
                AppLogger.debugLogger.log("One tap dialog closed")
                null
            }
            ONE_TAP_NETWORK_FAILURE_CODE -> {
                AppLogger.debugLogger.log("One-tap encountered a network error.")
                networkFailure
            }
            else -> {
                AppLogger.debugLogger.log("Couldn't get credential from result: " +
                        "${apiException.localizedMessage})")
                googleOneTapGeneralError
            }
        }
    }

    /**
     * Reports only what shouldLogError lets through. Nothing is reported while sharedNavigator is
     * null.
     */
    fun logError(e: Throwable) {
        val shouldLog = shouldLogError(e)
        if (shouldLog) {
            NavigationHolder.sharedNavigator?.logException(
                    GoogleOneTapException("Google One Tap Failure", e))
        }
    }

    /**
     * Throwables that are not b_2 are always reported; b_2 only when its code is outside
     * GoogleStatusCodesToIgnore.
     */
    private fun shouldLogError(throwable: Throwable): Boolean {
        return if (throwable is b_2) {
            throwable.b() !in GoogleStatusCodesToIgnore
        } else {
            true
        }
    }

    /**
     * These getters resolve the string resource on every read rather than caching it.
     */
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
        signInDisposable.d()
    }

}
