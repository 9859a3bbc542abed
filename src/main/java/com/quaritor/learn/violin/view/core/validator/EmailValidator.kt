/*
 * Passes only a non-empty string that matches the Android email address pattern; otherwise it
 * returns the email error message resource.
 */
package com.quaritor.learn.violin.view.core.validator

import android.text.TextUtils
import android.util.Patterns
import com.quaritor.learn.violin.R

class EmailValidator(val email: String) : BaseValidator() {
    override fun validate(): ValidateResult {
        val isValidEmail = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        return ValidateResult(isValidEmail, if (isValidEmail) R.string.validation_success else R.string.validation_email_error)
    }
}
