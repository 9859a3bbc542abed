/*
 * Private lessons of the backend replacement (see BackendServer.kt): the teachers of the data file
 * teachers.json with their weekly hours, the lesson minutes a paid plan gives for the current
 * period, bookings and recurring schedules. Available dates and times are computed from the
 * teachers' hours less the stored bookings; booking takes the slot and the plan's minutes, and is
 * refused without a paid subscription (which only a test's setSubscription gives) or without
 * minutes left. Cancelling a schedule frees its lessons more than 24 hours away and gives their
 * minutes back; a last-minute cancel frees the slot but keeps the minutes spent.
 *
 * Times go out in the forms the app parses: available times as yyyy-MM-dd'T'HH:mm:ssZ, lesson and
 * schedule times as yyyy-MM-dd'T'HH:mm:ss.SSS'Z', both in UTC.
 */
package backend

import com.google.gson.Gson
import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass.APIResponse
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityDateOuterClass.AvailabilityDate
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityDateOuterClass.AvailabilityDateArray
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityTimeOuterClass.AvailabilityTime
import com.quaritor.learn.violin.model.proto.privatelessons.AvailabilityTimeOuterClass.AvailabilityTimeArray
import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass.LessonAppointment
import com.quaritor.learn.violin.model.proto.privatelessons.LessonAppointmentOuterClass.LessonAppointmentArray
import com.quaritor.learn.violin.model.proto.privatelessons.LessonCertificateOuterClass.LessonCertificate
import com.quaritor.learn.violin.model.proto.privatelessons.LessonCertificateOuterClass.LessonCertificateArray
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleGetIndexResponse.RecurringScheduleIndexResponse
import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleOuterClass.RecurringSchedule
import com.quaritor.learn.violin.model.proto.privatelessons.StripePortalOuterClass.StripePortal
import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass.AppointmentType
import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass.StudentReview
import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass.Teacher
import com.quaritor.learn.violin.model.proto.privatelessons.TeacherOuterClass.TeacherArray
import java.io.File
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Collections
import java.util.UUID
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the private-lesson state of one server, all in memory. Teachers come from teachers.json at
 * construction, so a missing or unreadable file makes the constructor throw. Bookings and
 * schedules are kept in copy-on-write lists read by concurrent request threads.
 */
class PrivateLessons(dataDir: File) {

    /** One teacher of teachers.json: the profile the app shows and the hours they teach. */
    class TeacherData(
        val id: String,
        val fullName: String,
        val firstName: String,
        val description: String,
        val calendarId: Int,
        val closedToNewStudents: Boolean,
        val thumbnailUrl: String,
        val profileUrl: String,
        val specialties: List<String>,
        val studentTypes: List<String>,
        val skillLevels: List<String>,
        val reviews: List<Review>,
        val appointmentTypes: List<Type>,
        val zone: String,
        val startHour: Int,
        val endHour: Int
    )

    /**
     * A student review, copied as is into the teacher's proto.
     */
    class Review(val student: String, val review: String)

    /**
     * A bookable lesson type; `minutes` is both the lesson length and the minutes a booking takes
     * from the plan.
     */
    class Type(val id: Int, val name: String, val minutes: Int)

    /**
     * Gson target for the whole of teachers.json: an object whose `teachers` array holds the
     * TeacherData entries.
     */
    private class TeacherFile(val teachers: List<TeacherData>)

    /**
     * One lesson taken by a user. `scheduleId` is empty for a single booking and the schedule's id
     * for lessons a recurring schedule created.
     */
    class Booking(
        val id: String,
        val userId: String,
        val type: Type,
        val teacher: TeacherData,
        val start: Instant,
        val timezone: String,
        val scheduleId: String,
        val createdAt: Instant
    ) {
        /**
         * Set by the single-lesson cancel route. A cancelled booking stays in the list: isFree
         * ignores it, but remainingMinutes still counts it.
         */
        @Volatile
        var cancelled = false

        /**
         * Example: a 45-minute type starting at 10:00 ends at 10:45; isFree uses this end to test
         * overlaps.
         */
        val end: Instant get() = start.plus(Duration.ofMinutes(type.minutes.toLong()))
    }

    /**
     * A recurring schedule. Its lessons are plain Bookings carrying its id; the schedule itself
     * only records how they were made.
     */
    class Schedule(
        val id: String,
        val userId: String,
        val type: Type,
        val frequency: RecurringSchedule.Frequency,
        val initial: Instant,
        val timezone: String,
        val createdAt: Instant
    ) {
        /**
         * Cleared by the DELETE route; inactive schedules are still listed but can't be deleted
         * again.
         */
        @Volatile
        var active = true

        /**
         * Start of the last lesson the schedule booked; stays null until one is booked.
         */
        @Volatile
        var highWaterMark: Instant? = null

        /**
         * Set to createdAt at first and moved to the cancel time when the schedule is deleted.
         */
        @Volatile
        var updatedAt: Instant = createdAt
    }

    /**
     * Gson fills these objects without running their constructors, so a field missing from the
     * file comes out null or zero whatever its Kotlin type says.
     */
    val teachers: List<TeacherData> =
        Gson().fromJson(File(dataDir, "teachers.json").readText(), TeacherFile::class.java).teachers

    /** Every booking made, cancelled ones included. */
    val bookings = CopyOnWriteArrayList<Booking>()

    /**
     * Every schedule made, inactive ones included.
     */
    val schedules = CopyOnWriteArrayList<Schedule>()

    /**
     * Looks through each teacher's types in file order; if two teachers share a type id, the first
     * one found wins.
     */
    fun typeById(id: Int): Pair<TeacherData, Type>? =
        teachers.firstNotNullOfOrNull { teacher -> teacher.appointmentTypes.firstOrNull { it.id == id }?.let { teacher to it } }

    /** The user's minutes for the current period less those taken by bookings, cancelled ones too. */
    fun remainingMinutes(user: Accounts.User): Int {
        // Without a plan the user has nothing to spend, so every booking check fails on this.
        val plan = user.plan ?: return 0
        // Cancelled bookings count here; only bookings removed from the list (a deleted schedule's
        // later lessons) give minutes back.
        val used = bookings.filter { it.userId == user.id }.sumOf { it.type.minutes }
        // Example: a plan of 4 lessons of 30 minutes gives 120; one 45-minute booking leaves 75.
        return plan.lessonsPerPeriod * plan.lessonLength - used
    }

    /** A slot is free inside the teacher's hours when no kept booking of theirs overlaps it. */
    fun isFree(teacher: TeacherData, type: Type, start: Instant): Boolean {
        // The opening hours are in the teacher's zone, so the start is judged there.
        val local = start.atZone(ZoneId.of(teacher.zone))
        val end = start.plus(Duration.ofMinutes(type.minutes.toLong()))
        // The end of the teacher's day on the start's local date. A lesson may end exactly at
        // endHour but not after it.
        val dayEnd = local.toLocalDate().atTime(teacher.endHour, 0).atZone(ZoneId.of(teacher.zone)).toInstant()
        // The start must fall on a step of the lesson length, capped at 60. With 30 minutes that
        // is :00 or :30; with 45, :00 or :45; with 90, only :00.
        val inHours = local.hour >= teacher.startHour && !end.isAfter(dayEnd) &&
            local.minute % type.minutes.coerceAtMost(60) == 0 && local.second == 0
        // Two bookings clash when each starts before the other ends. Matching on calendarId
        // catches all lessons of a teacher, whatever their type.
        return inHours && bookings.none { !it.cancelled && it.teacher.calendarId == teacher.calendarId && it.start < end && start < it.end }
    }

    /** Free starts from now on during the local day of the given zone. */
    fun freeTimes(teacher: TeacherData, type: Type, date: LocalDate, zone: ZoneId, weeksFree: Int): List<Instant> {
        // The day is taken in the asker's zone, not the teacher's. With +02:00, that day runs from
        // 22:00 UTC the evening before.
        val from = date.atStartOfDay(zone).toInstant()
        val to = date.plusDays(1).atStartOfDay(zone).toInstant()
        // Candidates are the same grid isFree enforces: every lesson length, at most every hour.
        val step = Duration.ofMinutes(type.minutes.coerceAtMost(60).toLong())
        // Starts on the whole UTC hour at or before `from`. For zones with a half-hour offset that
        // hour lies before the day, and the `slot >= from` test drops it.
        var slot = from.atZone(ZoneOffset.UTC).withMinute(0).withSecond(0).withNano(0).toInstant()
        val now = Instant.now()
        val times = mutableListOf<Instant>()
        while (slot < to) {
            // A slot counts only if it is still ahead and free in this week and the next weeksFree
            // − 1 weeks. With weeksFree 4 it checks the slot itself and the same time 7, 14 and 21
            // days later.
            if (slot >= from && slot > now && (0 until weeksFree).all { isFree(teacher, type, slot.plus(Duration.ofDays(7L * it))) }) {
                times += slot
            }
            slot = slot.plus(step)
        }
        return times
    }

    /**
     * Always appends, without checking; the callers check minutes and slot first, under the
     * lessons lock.
     */
    fun book(user: Accounts.User, teacher: TeacherData, type: Type, start: Instant, timezone: String, scheduleId: String = ""): Booking =
        Booking(UUID.randomUUID().toString(), user.id, type, teacher, start, timezone, scheduleId, Instant.now()).also { bookings += it }

    companion object {
        /**
         * Available dates cover today and the next 41 days.
         */
        const val DAYS_AHEAD = 42L
        /**
         * A recurring request only offers times that are free for this many weeks in a row.
         */
        const val WEEKS_CHECKED_FOR_SCHEDULES = 4
    }
}

/**
 * One PrivateLessons per server, created on first use. It is weakly held, so it goes away when the
 * server is collected.
 */
private val privateLessonsOf: MutableMap<BackendServer, PrivateLessons> = Collections.synchronizedMap(WeakHashMap())

/** Teachers, bookings and schedules of this server. */
val BackendServer.privateLessons: PrivateLessons
    get() = privateLessonsOf.getOrPut(this) { PrivateLessons(dataDir) }

/**
 * Available times go out as, for example, 14:30 UTC → …T14:30:00+0000.
 */
private val availableTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ").withZone(ZoneOffset.UTC)
/**
 * Lesson times are always formatted in UTC, so the literal Z matches: 14:30 UTC → …T14:30:00.000Z.
 */
private val lessonTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

/** The app sends back the available time it was given; a plain ISO 8601 time is read too. */
private fun parseTime(text: String): Instant? =
    runCatching { OffsetDateTime.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")).toInstant() }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(text).toInstant() }.getOrNull()
        ?: runCatching { Instant.parse(text) }.getOrNull()

/**
 * A 200 reply for actions with nothing else to return; the message is what the app can show.
 */
private fun done(message: String) = ok(
    APIResponse.newBuilder().setHttpStatus(200).setRequestId(UUID.randomUUID().toString()).setUserMessage(message).build()
)

/**
 * Installs the teacher, lesson, schedule and billing routes. Every route shares one
 * PrivateLessons, and the two POST routes that book do their checks and booking under its lock.
 */
fun BackendServer.installPrivateLessonsRoutes() {
    // Fetched once here, so teachers.json is read while the server starts, not on the first
    // request.
    val lessons = privateLessons

    // Needs no token; every teacher is listed, whatever its closed-to-new-students flag.
    route("GET", "/v1/teachers") {
        ok(TeacherArray.newBuilder().addAllTeachers(lessons.teachers.map { it.toProto() }).build())
    }

    // Users with a plan get one certificate covering every type of every teacher; users without
    // one get an empty array.
    route("GET", "/v1/lessons/certificates") { request ->
        authorized(request) { user ->
            val plan = user.plan
            // remainingMinutes can't be negative here, since booking checks the minutes first.
            val array = LessonCertificateArray.newBuilder()
            if (plan != null) {
                array.addLessonCertificates(
                    LessonCertificate.newBuilder()
                        .setId("certificate-${user.id}")
                        .setUserId(user.id)
                        .setEmail(user.email)
                        .setCertificate("PLAN-${user.id.take(8).uppercase()}")
                        .addAllAppointmentTypeIds(lessons.teachers.flatMap { teacher -> teacher.appointmentTypes.map { it.id } })
                        .setName("${plan.lessonsPerPeriod} lessons of ${plan.lessonLength} minutes")
                        .setType("minutes")
                        .setRemainingMinutes(lessons.remainingMinutes(user))
                        .setExpiresAt(lessonTimeFormat.format(plan.renewal.toInstant()))
                        .setSource("subscription")
                        .setIsFuture(false)
                        .setSubscriptionId("subscription-${user.id}")
                )
            }
            ok(array.build())
        }
    }

    // Only the user's lessons not yet cancelled, earliest first.
    route("GET", "/v1/lessons") { request ->
        authorized(request) { user ->
            val booked = lessons.bookings.filter { it.userId == user.id && !it.cancelled }.sortedBy { it.start }
            ok(LessonAppointmentArray.newBuilder().addAllLessonAppointments(booked.map { it.toProto(this, user) }).build())
        }
    }

    // Books one lesson from the type id and the time the app sends back.
    route("POST", "/v1/lessons") { request ->
        authorized(request) { user ->
            val wanted = LessonAppointment.parseFrom(request.body)
            // The type decides both the teacher and the length.
            val (teacher, type) = lessons.typeById(wanted.appointmentTypeId)
                ?: return@authorized apiError(404, "unknown_appointment_type", "This lesson type is not offered")
            val start = parseTime(wanted.dateTime)
                ?: return@authorized apiError(422, "bad_time", "Unreadable lesson time ${wanted.dateTime}")
            // The lock keeps two concurrent requests from both passing the checks and taking the
            // same slot or the same last minutes.
            synchronized(lessons) {
                // Checks run in order, so a user with no plan gets 402 subscription_required even
                // if the slot is also taken.
                when {
                    user.plan == null -> apiError(402, "subscription_required", "Subscribe to book private lessons")
                    lessons.remainingMinutes(user) < type.minutes -> apiError(402, "no_minutes_left", "You have no lesson minutes left this period")
                    // A start in the past is refused as taken, like a clash.
                    start < Instant.now() || !lessons.isFree(teacher, type, start) -> apiError(409, "slot_taken", "This time is no longer available")
                    else -> ok(lessons.book(user, teacher, type, start, wanted.timezone.ifBlank { "UTC" }).toProto(this, user))
                }
            }
        }
    }

    // Cancels only the caller's own lessons not yet cancelled, with no time limit. The slot is
    // freed but the minutes stay spent.
    route("POST", "/v1/lessons/([^/]+)/cancel") { request ->
        authorized(request) { user ->
            val booking = lessons.bookings.firstOrNull { it.id == request.params[0] && it.userId == user.id && !it.cancelled }
                ?: return@authorized apiError(404, "unknown_lesson", "This lesson can't be found")
            booking.cancelled = true
            done("Lesson cancelled")
        }
    }

    // Needs no token. A date is listed when at least one free start remains that UTC day.
    route("GET", "/v1/lessons/available_dates") { request ->
        val (teacher, type) = request.query["appointment_type_id"]?.toIntOrNull()?.let { lessons.typeById(it) }
            ?: return@route apiError(404, "unknown_appointment_type", "This lesson type is not offered")
        // Dates are UTC days, whatever zone the app asks times in later.
        val today = LocalDate.now(ZoneOffset.UTC)
        val dates = (0 until PrivateLessons.DAYS_AHEAD).map { today.plusDays(it) }
            .filter { lessons.freeTimes(teacher, type, it, ZoneOffset.UTC, 1).isNotEmpty() }
        ok(
            AvailabilityDateArray.newBuilder()
                .setAppointmentTypeId(type.id)
                .addAllAvailabilityDates(dates.map { AvailabilityDate.newBuilder().setDate(it.toString()).build() })
                .build()
        )
    }

    // The date is read as yyyy-MM-dd; a missing or malformed one gives 422.
    route("GET", "/v1/lessons/available_times") { request ->
        val (teacher, type) = request.query["appointment_type_id"]?.toIntOrNull()?.let { lessons.typeById(it) }
            ?: return@route apiError(404, "unknown_appointment_type", "This lesson type is not offered")
        val date = runCatching { LocalDate.parse(request.query["date"]) }.getOrNull()
            ?: return@route apiError(422, "bad_date", "Unreadable date ${request.query["date"]}")
        // A missing or unknown zone falls back to UTC rather than failing.
        val zone = runCatching { ZoneId.of(request.query["timezone"]) }.getOrDefault(ZoneOffset.UTC)
        // For recurring lessons, a time is shown only if it is free four weeks running,
        // fortnightly ones too.
        val weeks = if (request.query["recurring"] == "true") PrivateLessons.WEEKS_CHECKED_FOR_SCHEDULES else 1
        ok(
            AvailabilityTimeArray.newBuilder()
                .setAppointmentTypeId(type.id)
                .addAllAvailabilityTimes(
                    lessons.freeTimes(teacher, type, date, zone, weeks).map {
                        // A teacher takes one student at a time, so each free time offers one
                        // slot.
                        AvailabilityTime.newBuilder().setTime(availableTimeFormat.format(it)).setSlotsAvailable(1).build()
                    }
                )
                .build()
        )
    }

    // Lists inactive schedules as well, so the app can see a deleted one.
    route("GET", "/v1/schedules") { request ->
        authorized(request) { user ->
            ok(
                RecurringScheduleIndexResponse.newBuilder()
                    .addAllSchedules(lessons.schedules.filter { it.userId == user.id }.map { it.toProto() })
                    .build()
            )
        }
    }

    // Creates a schedule and books its lessons at once, from the initial time to the plan's
    // renewal.
    route("POST", "/v1/schedules") { request ->
        authorized(request) { user ->
            val wanted = RecurringSchedule.parseFrom(request.body)
            val (teacher, type) = lessons.typeById(wanted.appointmentTypeId)
                ?: return@authorized apiError(404, "unknown_appointment_type", "This lesson type is not offered")
            val start = parseTime(wanted.initialAppointmentAt)
                ?: return@authorized apiError(422, "bad_time", "Unreadable lesson time ${wanted.initialAppointmentAt}")
            // FORTNIGHTLY spaces lessons 14 days apart; any other frequency that gets past the
            // checks spaces them 7.
            val weeks = if (wanted.frequency == RecurringSchedule.Frequency.FORTNIGHTLY) 2L else 1L
            val plan = user.plan
            // Same lock as single booking, so a schedule's lessons and single bookings can't
            // overlap.
            synchronized(lessons) {
                when {
                    plan == null -> apiError(402, "subscription_required", "Subscribe to book private lessons")
                    // UNSPECIFIED is refused, but only after the subscription check.
                    wanted.frequency == RecurringSchedule.Frequency.UNSPECIFIED -> apiError(422, "no_frequency", "Choose how often the lessons repeat")
                    lessons.remainingMinutes(user) < type.minutes -> apiError(402, "no_minutes_left", "You have no lesson minutes left this period")
                    start < Instant.now() || !lessons.isFree(teacher, type, start) -> apiError(409, "slot_taken", "This time is no longer available")
                    else -> {
                        // Made before the loop so its id can tag each lesson. It is added to the
                        // list only once all are booked.
                        val schedule = PrivateLessons.Schedule(
                            UUID.randomUUID().toString(), user.id, type, wanted.frequency, start,
                            wanted.timezone.ifBlank { "UTC" }, Instant.now()
                        )
                        // The first lesson, then one every week or two until the renewal or the minutes run out.
                        var lesson = start
                        // The first lesson was just checked, so it is always booked. Later dates
                        // that are taken are skipped without spending minutes, and the walk still
                        // moves on.
                        do {
                            if (lessons.isFree(teacher, type, lesson)) {
                                // Each booking lowers remainingMinutes, which ends the loop.
                                // Example: a plan of 4×30 minutes with no earlier bookings and a
                                // renewal far off gives four weekly lessons, then 0 < 30 stops it.
                                lessons.book(user, teacher, type, lesson, schedule.timezone, schedule.id)
                                schedule.highWaterMark = lesson
                            }
                            // `weeks` is Long, so this is 7 or 14 days.
                            lesson = lesson.plus(Duration.ofDays(7 * weeks))
                        } while (lesson < plan.renewal.toInstant() && lessons.remainingMinutes(user) >= type.minutes)
                        lessons.schedules += schedule
                        ok(schedule.toProto())
                    }
                }
            }
        }
    }

    route("DELETE", "/v1/schedules/([^/]+)") { request ->
        authorized(request) { user ->
            val schedule = lessons.schedules.firstOrNull { it.id == request.params[0] && it.userId == user.id && it.active }
                ?: return@authorized apiError(404, "unknown_schedule", "This schedule can't be found")
            // Lessons within the next 24 hours are kept as booked and still count against the
            // minutes.
            val keepFrom = Instant.now().plus(Duration.ofHours(24))
            schedule.active = false
            schedule.updatedAt = Instant.now()
            // Later lessons are removed outright rather than marked cancelled, so they vanish from
            // the user's list, free their slots and give back their minutes.
            lessons.bookings.removeIf { it.scheduleId == schedule.id && !it.cancelled && it.start > keepFrom }
            done("Schedule cancelled")
        }
    }

    // Both URLs point back at this server, the portal one under billing/portal/<user id>.
    route("GET", "/v1/user/stripe_portal") { request ->
        authorized(request) { user ->
            ok(
                StripePortal.newBuilder()
                    .setId("portal-${user.id}")
                    .setCreatedAt(lessonTimeFormat.format(Instant.now()))
                    .setCustomer(user.id)
                    .setReturnUrl(baseUrl)
                    .setUrl("${baseUrl}billing/portal/${user.id}")
                    .build()
            )
        }
    }

    // Replies 200 either way; only the message tells whether a plan exists.
    route("POST", "/v1/user/verify_subscription") { request ->
        authorized(request) { user -> done(if (user.plan != null) "Subscription active" else "No active subscription") }
    }

    // Needs no token and finds any booking by id, cancelled ones too; the confirmation and
    // location links of a lesson lead here.
    route("GET", "/lessons/([^/]+)/manage") { request ->
        val booking = lessons.bookings.firstOrNull { it.id == request.params[0] }
        val text = booking?.let {
            "${it.type.name} with ${it.teacher.fullName} on ${lessonTimeFormat.format(it.start)}" + if (it.cancelled) " (cancelled)" else ""
        } ?: "No such lesson"
        // Always 200; an unknown id gets a page that says so.
        BackendServer.Reply(200, "<html><body><p>$text</p></body></html>".toByteArray(), "text/html")
    }
}

/**
 * Every teacher is sent as active. The zone and hours are not sent; they are only used to compute
 * times.
 */
private fun PrivateLessons.TeacherData.toProto(): Teacher = Teacher.newBuilder()
    .setId(id)
    .setFullName(fullName)
    .setFirstName(firstName)
    .setDescription(description)
    .setCalendarId(calendarId)
    .addAllAppointmentTypes(appointmentTypes.map { AppointmentType.newBuilder().setAppointmentTypeId(it.id).setName(it.name).setAppointmentLength(it.minutes).build() })
    .setIsActive(true)
    .setIsClosedToNewStudents(closedToNewStudents)
    .setProfileImageUrl(profileUrl)
    .setThumbnailImageUrl(thumbnailUrl)
    .addAllSpecialties(specialties)
    .addAllStudentTypes(studentTypes)
    .addAllStudentSkillLevels(skillLevels)
    .addAllStudentReviews(reviews.map { StudentReview.newBuilder().setStudent(it.student).setReview(it.review).build() })
    .build()

/**
 * The user is passed in because a booking keeps only the user id, and the email and names come
 * from the account.
 */
private fun PrivateLessons.Booking.toProto(server: BackendServer, user: Accounts.User): LessonAppointment = LessonAppointment.newBuilder()
    .setId(id)
    .setUserId(userId)
    .setEmail(user.email)
    .setFirstName(user.firstName)
    .setLastName(user.lastName)
    .setDate(start.atZone(ZoneOffset.UTC).toLocalDate().toString())
    .setDateTime(lessonTimeFormat.format(start))
    .setStartTime(lessonTimeFormat.format(start))
    .setEndTime(lessonTimeFormat.format(end))
    .setDuration(type.minutes.toString())
    .setTimezone(timezone)
    .setCalendarTimezone(teacher.zone)
    .setAppointmentTypeId(type.id)
    .setAppointmentType(type.name)
    .setCalendarId(teacher.calendarId)
    .setCalendar(teacher.fullName)
    .setConfirmationPage("${server.baseUrl}lessons/$id/manage")
    .setLocation("${server.baseUrl}lessons/$id/manage")
    .setIsCanceled(cancelled)
    .setCanClientCancel(true)
    .setCanClientReschedule(true)
    .setSource("app")
    .setCreatedAt(lessonTimeFormat.format(createdAt))
    .setRecurringScheduleId(scheduleId)
    .build()

/**
 * The high-water mark goes out as an empty string while no lesson has been booked.
 */
private fun PrivateLessons.Schedule.toProto(): RecurringSchedule = RecurringSchedule.newBuilder()
    .setId(id)
    .setUserId(userId)
    .setAppointmentTypeId(type.id)
    .setIsActive(active)
    .setFrequency(frequency)
    .setInitialAppointmentAt(lessonTimeFormat.format(initial))
    .setHighWaterMarkAt(highWaterMark?.let { lessonTimeFormat.format(it) } ?: "")
    .setTimezone(timezone)
    .setCreatedAt(lessonTimeFormat.format(createdAt))
    .setUpdatedAt(lessonTimeFormat.format(updatedAt))
    .build()
