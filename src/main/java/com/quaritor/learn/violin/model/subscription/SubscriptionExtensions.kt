/*
 * Helpers for the paywall. One checks whether Play services exist on the device. The other maps a
 * SubscriptionOffering to the display model the paywall view shows.
 */
package com.quaritor.learn.violin.model.subscription

import com.google.android.gms.common.ConnectionResult
import com.quaritor.learn.violin.view.paywall.SubscriptionOfferingDisplay
import com.google.android.gms.common.GoogleApiAvailability

// Play services reported as missing or invalid means there is no Play Store on the device.
fun hasPlayStore(context: android.content.Context): Boolean {
    val availabilityState = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
    // Only these two states give false; any other result, such as an update being required, still
    // counts as present.
    return !(availabilityState == ConnectionResult.SERVICE_INVALID || availabilityState == ConnectionResult.SERVICE_MISSING)
}

fun SubscriptionOffering.toDisplayModel(): SubscriptionOfferingDisplay {
    val lessonsPerCycle = pendingSubscription.lessonsPerCycle
    // Intro and free-trial prices stay null when the offering lacks that option.
    return SubscriptionOfferingDisplay(
        regularPriceWithCurrencySymbol,
        currencyCode,
        lessonsPerCycle,
        introPriceOption?.introPrice,
        freeTrialOption?.discountPrice
    )
}
