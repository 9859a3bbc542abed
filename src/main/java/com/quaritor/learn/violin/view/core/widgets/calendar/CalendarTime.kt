package com.quaritor.learn.violin.view.core.widgets.calendar

/**
 * One bookable time of the selected day: its id, the label shown, the ISO date-time and whether it
 * is the selected time.
 */
data class CalendarTime(
    val id: String,
    val label: String,
    val time: String,
    @get:JvmName("getIsSelected") val isSelected: Boolean = false
) {
    val timeId: String get() = id

    fun id() = id

    fun label() = label

    fun isDisabled() = false

    fun isSelected() = isSelected
}
