package com.quaritor.learn.violin.view.core.widgets.calendar

/**
 * One day of the booking calendar: its id, the label shown, the ISO date, whether it is booked
 * (shown disabled) and whether it is the selected day.
 */
data class CalendarDate(
    val id: String,
    val label: String,
    val date: String,
    val isBooked: Boolean,
    @get:JvmName("getIsSelected") val isSelected: Boolean
) {
    val dateId: String get() = id

    fun id() = id

    fun label() = label

    fun isDisabled() = isBooked

    fun isSelected() = isSelected
}
