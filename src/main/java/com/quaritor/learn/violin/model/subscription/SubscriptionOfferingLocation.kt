/*
 * Places where an offering is requested, each carrying the identifier string for that offering.
 */
package com.quaritor.learn.violin.model.subscription

enum class SubscriptionOfferingLocation(val offeringIdentifier: String) {
    ONBOARDING("Onboarding"),
    APP_LAUNCH("App Launch"),
    CONTENT_LESSON("Lessons"),
    PRIVATE_LESSONS_HOME("Private Lessons Home Page"),
    PRIVATE_LESSONS("Private Lessons"),
    UNKNOWN("Unknown")
}
