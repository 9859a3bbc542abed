/*
 * Holds one private-lesson appointment as an immutable data class. Most date, time and money
 * values are kept as strings, and two optional java.util.Date values sit alongside them. Two small
 * checks report whether those Date values are present, so callers can test before using them.
 */
package com.quaritor.learn.violin.model.privatelessons

import java.util.Date

/**
 * Every parameter except recurringScheduleId has a default, so a caller must always pass
 * recurringScheduleId. The defaults are empty strings, -1 for the integer ids, false for the
 * flags, PENDING attendance and null for both Date fields. Because this is a data class, equals,
 * hashCode and copy compare and copy all of these properties.
 */
data class LessonAppointmentModel(val id: String = "",
                                  val acuityId: Int = -1,
                                  val userId: String = "",
                                  val email: String = "",
                                  val firstName: String = "",
                                  val lastName: String = "",
                                  val phoneNumber: String = "",
                                  val date: String = "",
                                  val dateTime: String = "",
                                  val startTime: String = "",
                                  val endTime: String = "",
                                  val duration: String = "",
                                  val timezone: String = "",
                                  val calendarTimezone: String = "",
                                  val certificate: String = "",
                                  val appointmentTypeId: Int = -1,
                                  val appointmentType: String = "",
                                  val calendarId: Int = -1,
                                  val calendar: String = "",
                                  val confirmationPage: String = "",
                                  val location: String = "",
                                  val isCanceled: Boolean = false,
                                  val canClientCancel: Boolean = false,
                                  val canClientReschedule: Boolean = false,
                                  val price: String = "",
                                  val priceSold: String = "",
                                  val paid: String = "",
                                  val amountPaid: String = "",
                                  val source: String = "",
                                  val createdAt: String = "",
                                  val noShow: Boolean = false,
                                  val attendance: LessonAppointmentAttendanceStatus = LessonAppointmentAttendanceStatus.PENDING,
                                  val hasAttendanceTaken: Boolean = false,
                                  val recurringScheduleId: String,
                                  val dateStartInternal: Date? = null,
                                  val dateEndInternal: Date? = null) {
    // This is true only when a non-null dateEndInternal was passed in. The default null, for
    // example, gives false.
    fun hasDateEndInternal(): Boolean {
        return dateEndInternal != null
    }

    // This works the same way as hasDateEndInternal, but for dateStartInternal. The two checks are
    // independent, so a start date can be present without an end date.
    fun hasDateStartInternal(): Boolean {
        return dateStartInternal != null
    }

}
