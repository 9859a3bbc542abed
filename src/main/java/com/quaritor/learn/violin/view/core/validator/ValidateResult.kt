/*
 * Pairs a pass flag with the string resource id of its message.
 */
package com.quaritor.learn.violin.view.core.validator

import androidx.annotation.StringRes

data class ValidateResult(val isSuccess: Boolean, @StringRes val messageResource: Int)
