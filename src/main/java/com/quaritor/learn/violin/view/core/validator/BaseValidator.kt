/*
 * Runs validators in the given order and returns the first failing result; with none failing, or
 * none given, it returns success.
 */
package com.quaritor.learn.violin.view.core.validator

import com.quaritor.learn.violin.R

abstract class BaseValidator : Validator {
    companion object {
        fun validate(vararg validators: Validator): ValidateResult {
            validators.forEach {
                val result = it.validate()
                // Validators after the first failure are never run.
                if (!result.isSuccess) {
                    return result
                }
            }
            return ValidateResult(true, R.string.validation_success)
        }
    }
}
