/*
 * Holds the webcal address of a student's lessons calendar.
 */
package com.quaritor.learn.violin.model.accounts

data class LessonsCalendar(
        val webCalUrl: String
)
