/*
 * Places a sign-in can start from; sourceName is mutable and shared by every user of each
 * constant.
 */
package com.quaritor.learn.violin.model.accounts

enum class SignInSource(val sourceId: String, var sourceName: String? = null) {
    ONBOARDING("Onboarding"),
    SETTINGS("Settings"),
    PRIVATE_LESSONS_BOOKING("Private Lessons"),
    SUBSCRIBE("Subscribe"),
    APP_LAUNCH("App Launch"),
    UNKNOWN("Unknown")
}
