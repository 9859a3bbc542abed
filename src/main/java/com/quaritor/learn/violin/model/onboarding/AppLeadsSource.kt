/*
 * Names where a leads survey was opened from, each carrying a snake_case id string.
 */
package com.quaritor.learn.violin.model.onboarding

enum class AppLeadsSource(val sourceId: String) {
    ONBOARDING("onboarding"),
    TEACHER_BOOKING("teacher_booking"),
    SETTINGS("settings"),
    UNKNOWN("unknown")
}
