package appointments

/**
 * One booked lesson as the appointments list shows it. Only upcoming lessons can be edited.
 */
data class LessonAppointmentItem(
    val lessonId: String,
    val instructorName: String,
    val iconUrl: String?,
    val lessonDate: String,
    val lessonTime: String,
    val isUpcoming: Boolean,
    val isRecurring: Boolean
) {
    val id: String get() = lessonId

    val teacherName: String get() = instructorName

    val imageUrl: String? get() = iconUrl

    val date: String get() = lessonDate

    val time: String get() = lessonTime

    val isEditable: Boolean get() = isUpcoming
}
