/*
 * Converts protobuf lesson appointment messages into LessonAppointmentModel values: each single
 * message is mapped field by field, an array message runs every element through that same
 * conversion, and the attendance enum is translated by constant name.
 */
package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass

/**
 * Arguments are passed by position, so their order must match the LessonAppointmentModel
 * constructor; two fields of the same type swapped here would still compile.
 */
fun LessonAppointmentOuterClass.LessonAppointment.toLessonAppointment(): LessonAppointmentModel =
    LessonAppointmentModel(
        id,
        acuityId,
        userId,
        email,
        firstName,
        lastName,
        phoneNumber,
        date,
        dateTime,
        startTime,
        endTime,
        duration,
        timezone,
        calendarTimezone,
        certificate,
        appointmentTypeId,
        appointmentType,
        calendarId,
        calendar,
        confirmationPage,
        location,
        isCanceled,
        canClientCancel,
        canClientReschedule,
        price,
        priceSold,
        paid,
        amountPaid,
        source,
        createdAt,
        noShow,
        attendance.toLessonAppointmentAttendanceStatus(),
        hasAttendanceTaken,
        recurringScheduleId
    )

fun LessonAppointmentOuterClass.LessonAppointmentArray.toLessonAppointmentArray(): LessonAppointmentArrayModel =
    LessonAppointmentArrayModel(this.lessonAppointmentsList.map { it.toLessonAppointment() })

/**
 * valueOf matches by name, so each proto constant needs an identically named
 * LessonAppointmentAttendanceStatus entry, or an IllegalArgumentException is thrown.
 */
fun LessonAppointmentOuterClass.LessonAppointment.AttendanceStatus.toLessonAppointmentAttendanceStatus(): LessonAppointmentAttendanceStatus =
    LessonAppointmentAttendanceStatus.valueOf(this.name)
