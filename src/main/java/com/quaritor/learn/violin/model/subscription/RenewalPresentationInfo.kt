/*
 * Display form of RenewalInfo, holding an already formatted renewal date string.
 */
package com.quaritor.learn.violin.model.subscription

data class RenewalPresentationInfo(
    var willRenew: Boolean = false,
    var renewalDatePresentation: String? = null
)
