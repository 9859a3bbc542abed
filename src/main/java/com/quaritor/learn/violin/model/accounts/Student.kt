/*
 * A student account in which only studentId is required and isLoggedIn can change after
 * construction.
 */
package com.quaritor.learn.violin.model.accounts

data class Student(
        val studentId: String,

        val firstName: String? = null,
        val lastName: String? = null,
        val email: String? = null,

        var isLoggedIn: Boolean = false,
        val calendar: LessonsCalendar? = null
)
