/*
 * Estimates how many renewals have happened by measuring the latest billing window and counting
 * how many fit since the original purchase. Recording a renewal is not done here.
 */
package com.quaritor.learn.violin.model.subscription

import logging.AppLogger
import java.util.Date
import javax.inject.Inject

class StudentRenewalsResolver @Inject constructor() : RenewalsResolver {

    /**
     * Stores nothing and always reports false.
     */
    override fun recordRenewal(renewalInfo: RenewalInfo): Boolean  {
        return false
    }

    override fun renewalCount(renewalInfo: RenewalInfo): Int {
        AppLogger.log( "robin renewal info " + renewalInfo)
        //no renewal info if we don't have purchase dates
        val lastPurchaseDate = renewalInfo.lastPurchaseDate ?: return 0
        // Any one of the three dates being null gives a count of zero.
        val renewalDate = renewalInfo.renewalDate ?: return 0
        val originalPurchaseDate = renewalInfo.originalPurchaseDate ?: return 0

        val lastRenewalWindow = renewalDate.time - lastPurchaseDate.time
        val aggregateWindow = Date().time - originalPurchaseDate.time
        // Long division truncates toward zero. For example, a 30-day window with 95 days elapsed
        // since the original purchase gives 3.
        val renewalsFromInfo = aggregateWindow.div(lastRenewalWindow)
        AppLogger.log( "robin renewalsFromInfo " + renewalsFromInfo)
        return renewalsFromInfo.toInt()
    }
}
