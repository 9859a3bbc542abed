/*
 * Contract for recording a renewal and counting the renewals implied by a RenewalInfo.
 */
package com.quaritor.learn.violin.model.subscription

interface RenewalsResolver {
    fun recordRenewal(renewalInfo: RenewalInfo): Boolean
    fun renewalCount(renewalInfo: RenewalInfo): Int
}
