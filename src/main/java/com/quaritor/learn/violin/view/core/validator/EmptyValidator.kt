/*
 * Passes only when the input has a non-whitespace character; isEmpty holds that pass flag.
 */
package com.quaritor.learn.violin.view.core.validator

import com.quaritor.learn.violin.R

class EmptyValidator(val input: String) : BaseValidator () {
    override fun validate(): ValidateResult {
        val isEmpty = !input.isBlank()
        return ValidateResult(isEmpty, if (isEmpty) R.string.validation_success else R.string.validation_empty_field)
    }
}
