/*
 * Converts a protobuf Teacher message into a TeacherModel. Scalar fields are copied as they are,
 * and each nested appointment type and review is converted one by one into its model.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass

fun TeacherOuterClass.Teacher.toTeacherModel(): TeacherModel {

    val id = this.id
    val fullName = this.fullName
    val firstName = this.firstName
    val description = this.description

    val calendarId = this.calendarId

    // The with block brings AppointmentTypeModel's companion into scope so its
    // toAppointmentTypeModel extension resolves for each element.
    val appointmentTypes = this.appointmentTypesList
        .map { with(AppointmentTypeModel) { it.toAppointmentTypeModel() } }

    val active = this.isActive
    val closedToNewStudents = this.isClosedToNewStudents
    val studentTypes = this.studentTypesList
    val skillLevels = this.studentSkillLevelsList
    val profileImageUrl = this.profileImageUrl
    val thumbnailUrl = this.thumbnailImageUrl
    val specialtiesList = this.specialtiesList
    // The list keeps its order; each review maps to exactly one StudentReviewModel.
    val studentReviews = this.studentReviewsList
        .map { with(StudentReviewModel) { it.toStudentReviewModel() } }

    // Arguments are positional and must match TeacherModel's parameter order; specialtiesList,
    // studentTypes and skillLevels are all string lists, so swapping them would still compile.
    return TeacherModel(
        id,
        fullName,
        firstName,
        description,
        calendarId,
        appointmentTypes,
        active,
        closedToNewStudents,
        profileImageUrl,
        thumbnailUrl,
        specialtiesList,
        studentTypes,
        skillLevels,
        studentReviews
    )
}
