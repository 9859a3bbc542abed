/*
 * Records each renewal date of a subscription as a string set in a private shared-preferences
 * file, keyed by the original purchase time in milliseconds, and counts those dates. recordRenewal
 * reads the set, adds the renewal time and writes the set back asynchronously. renewalCount reads
 * only the set size, so both methods depend on the same file name and key scheme.
 */
package com.quaritor.learn.violin.model.subscription

import android.content.Context
import logging.AppLogger
import javax.inject.Inject

/**
 * Keeps track of renewal dates of tester accounts in shared preferences, keyed by the original purchase date.
 */
class TesterRenewalsResolver @Inject constructor(val appContext: Context) : RenewalsResolver {
	override fun recordRenewal(renewalInfo: RenewalInfo): Boolean {
		if (renewalInfo.originalPurchaseDate == null) {
			AppLogger.log("null original purchase date")
			return false
		}

		val renewalDate = renewalInfo.renewalDate ?: run {
			AppLogger.log("renewal date = null")
			return false
		}

		val key = renewalInfo.originalPurchaseDate!!.time.toString()

		val storedDates = appContext.getSharedPreferences(
			"ux2RlMjwTf",
			Context.MODE_PRIVATE
		)
			.getStringSet(
				key,
				setOf()
			) ?: setOf()

		val mutableSet: MutableSet<String> = storedDates.toMutableSet()
		// Because this is a set, a repeated renewal date is a no-op: the method returns false
		// while still rewriting the unchanged set.
		val newDateRecorded = mutableSet.add(renewalDate.time.toString())

		appContext.getSharedPreferences("ux2RlMjwTf", Context.MODE_PRIVATE)
			?.edit()
			?.putStringSet(
				key, mutableSet
			)
			?.apply()

		AppLogger.log("dana recorded renewal ${mutableSet.size}")

		return newDateRecorded
	}

	override fun renewalCount(renewalInfo: RenewalInfo): Int {
		if (renewalInfo.originalPurchaseDate == null) {
			AppLogger.log("null original purchase date")
			return 0
		}

		val key = renewalInfo.originalPurchaseDate!!.time.toString()

		val storedDates = appContext.getSharedPreferences(
			"ux2RlMjwTf",
			Context.MODE_PRIVATE
		)
			.getStringSet(
				key,
				setOf()
			)
		// Returns zero when no set has been stored yet for this purchase key.
		return storedDates?.size ?: 0
	}

}
