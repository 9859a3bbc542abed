/*
 * Accepts a password whose length is from 8 to 24 characters inclusive, and fails with the length
 * message otherwise.
 */
package com.quaritor.learn.violin.view.core.validator

import com.quaritor.learn.violin.R

class PasswordLengthValidator(val password: String): BaseValidator() {
    private val minPasswordLength = 8
    private val maxPasswordLength = 24
    override fun validate(): ValidateResult {
        // For example, 7 characters fails, while 8 and 24 both pass.
        return if (password.length !in minPasswordLength..maxPasswordLength) {
            ValidateResult(false, R.string.validation_password_error_length)
        } else {
            ValidateResult(true, R.string.validation_success)
        }
    }
}
