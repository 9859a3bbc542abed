/*
 * Display data for one upcoming lesson; only teacherThumbUrl may be null, and all other fields are
 * required strings.
 */
package com.quaritor.learn.violin.view.privatelessons.managelessons

data class UpcomingLessonsModel(
    val id: String,
    val teacherName: String,
    val teacherThumbUrl: String?,
    val lessonDateDetails: String,
    val lessonTimeDetails: String,
    val lessonLink: String,
    val confirmationPage: String
)
