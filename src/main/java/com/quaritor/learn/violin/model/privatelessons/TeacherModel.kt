/*
 * Immutable view of one private-lesson teacher, as filled from the protobuf Teacher message by
 * toTeacherModel.
 */
package com.quaritor.learn.violin.model.privatelessons

/**
 * Only id is required; other fields default to empty strings, empty lists, null, active true and
 * not closed to new students.
 */
data class TeacherModel(
    val id: String,
    val fullName: String = "",
    val firstName: String = "",
    val description: String = "",
    val calendarId: Int? = null,
    val appointmentTypes: List<AppointmentTypeModel> = listOf(),
    val active: Boolean = true,
    val closedToNewStudents: Boolean = false,
    val profileImageUrl: String? = null,
    val thumbnailUrl: String? = null,
    val specialtiesList: List<String> = listOf(),
    val studentTypes: List<String> = listOf(),
    val skillLevels: List<String> = listOf(),
    val studentReviews: List<StudentReviewModel> = listOf()
)
