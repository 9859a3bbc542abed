/*
 * Builds Student objects from a server User message in three forms: logged in, logged out locally
 * with the profile kept, and fully logged out with only the id kept. It also flips the sign-in
 * mode between create and login.
 */
package com.quaritor.learn.violin.model.accounts

import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass

/**
 * Helper to convert server User message into a Student data object.
 */

inline fun UserOuterClass.User.toLoggedInStudent() : Student {
    return Student(
            studentId = id,
            firstName = firstName,
            lastName = lastName,
            email = email,
            isLoggedIn = true,
            calendar = if (calendar.webcalUrl.isNullOrBlank()) {
                // A null or blank webcalUrl gives no calendar rather than a LessonsCalendar with
                // an empty link.
                null
            } else {
                LessonsCalendar(calendar.webcalUrl)
            }
    )
}

inline fun UserOuterClass.User.toLoggedOutLocallyStudent() : Student {
    return Student(
            studentId = id,
            firstName = firstName,
            lastName = lastName,
            email = email,
            isLoggedIn = false,
            calendar = if (calendar.webcalUrl.isNullOrBlank()) {
                null
            } else {
                LessonsCalendar(calendar.webcalUrl)
            }
    )

}


/**
 * Keeps only the id and drops name, email and calendar, unlike toLoggedOutLocallyStudent, which
 * keeps them.
 */
inline fun UserOuterClass.User.toLoggedOutStudent() : Student {
    return Student(
            studentId = id,
            firstName = null,
            lastName = null,
            email = null,
            isLoggedIn = false,
            calendar = null
    )

}

inline fun SignInMode.toggleMode() = when (this) {
    SignInMode.CREATE -> SignInMode.LOGIN
    SignInMode.LOGIN -> SignInMode.CREATE
}
