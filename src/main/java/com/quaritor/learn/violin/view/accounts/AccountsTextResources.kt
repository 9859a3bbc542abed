/*
 * Holds the five string resource IDs for the account screen's header, Google button, email button,
 * mode-switch prompt and mode-switch action, with one preset for signing in and one for signing
 * up.
 */
package com.quaritor.learn.violin.view.accounts

import androidx.annotation.StringRes
import com.quaritor.learn.violin.R

class AccountsTextResources(
    @StringRes val headerResource: Int,
    @StringRes val googleResource: Int,
    @StringRes val emailResource: Int,
    @StringRes val switchModeResource: Int,
    @StringRes val switchModeCTAResource: Int
) {
    companion object {
        /**
         * Sign-in preset: its switch prompt and action point the user toward creating an account.
         */
        val signInTextResources = AccountsTextResources(
                headerResource =  R.string.account_signin_header,
                googleResource = R.string.account_signin_google_cta,
                emailResource = R.string.account_signin_email_cta,
                switchModeResource = R.string.account_signin_new_to_quaritor,
                switchModeCTAResource = R.string.account_create_account
            )


        /**
         * Sign-up preset: its switch prompt and action point the user back toward logging in.
         */
        val signUpTextResources = AccountsTextResources(
                headerResource =  R.string.account_signup_header,
                googleResource = R.string.account_signup_google_cta,
                emailResource = R.string.account_signup_email_cta,
                switchModeResource = R.string.account_signup_already_student,
                switchModeCTAResource = R.string.account_log_in
            )
    }

}
