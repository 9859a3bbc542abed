/*
 * A single check that reports its outcome as a ValidateResult.
 */
package com.quaritor.learn.violin.view.core.validator

interface Validator {
    fun validate(): ValidateResult
}
