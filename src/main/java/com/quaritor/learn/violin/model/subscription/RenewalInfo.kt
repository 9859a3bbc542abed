/*
 * Mutable renewal record in which willRenew defaults to false and every date defaults to null
 * until set.
 */
package com.quaritor.learn.violin.model.subscription

import java.util.Date

data class RenewalInfo(
    var willRenew: Boolean = false,
    var renewalDate: Date? = null,
    var lastPurchaseDate: Date? = null,
    var originalPurchaseDate: Date? = null
)
