/*
 * Users of the backend replacement (see BackendServer.kt): email/password and Google ID-token
 * log-in, the current user, log-out, and the current subscription. Subscriptions are unpaid until a
 * test sets one with setSubscription; a subscriber's user carries the webcal address of their
 * lessons calendar.
 */
package backend

import com.google.gson.JsonParser
import com.google.protobuf.Struct
import com.google.protobuf.Value
import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass.CallToAction
import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass.Component
import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass.Context
import com.quaritor.learn.violin.model.proto.api.user.SubscriptionOuterClass.Subscription
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass.Token
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass.User as UserMessage
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Accounts keeps users in a map keyed by lowercased email and session tokens in a map from a
 * random UUID token to that same lowercased email, so userForToken finds a user only while both
 * entries exist. The log-in routes turn an email and password, or the claims of a Google ID token,
 * into a user and issue a fresh token for each log-in. Logout removes only the token it was sent
 * with, while endSessions removes every token of that user. A user's plan starts null and only
 * setSubscription sets it. subscriptionOf, the calendar address given by GET /v1/user and the
 * billing portal page all read that plan. byId scans every user, because the map is keyed by
 * email.
 */
class Accounts {

    class Plan(val lessonLength: Int, val lessonsPerPeriod: Int, val scheduleFrequency: String, val renewal: Date)

    class User(
        val id: String,
        val email: String,
        val password: String?,
        val firstName: String,
        val lastName: String,
        val source: String
    ) {
        @Volatile
        var plan: Plan? = null
    }

    private val users = ConcurrentHashMap<String, User>()
    private val tokens = ConcurrentHashMap<String, String>()

    fun add(email: String, password: String?, firstName: String = "", lastName: String = "", source: String = "email"): User =
        User(UUID.randomUUID().toString(), email, password, firstName, lastName, source).also { users[email.lowercase()] = it }

    fun byEmail(email: String): User? = users[email.lowercase()]

    fun byId(id: String): User? = users.values.firstOrNull { it.id == id }

    fun issueToken(user: User): String = UUID.randomUUID().toString().also { tokens[it] = user.email.lowercase() }

    fun userForToken(token: String): User? = tokens[token]?.let { users[it] }

    fun revokeToken(token: String) = tokens.remove(token)

    fun revokeTokens(user: User) = tokens.values.removeIf { it == user.email.lowercase() }
}

/** The app parses dates with this pattern (util.isoFormat), in the device's zone. */
internal val isoFormat get() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)

fun BackendServer.installUserRoutes() {
    route("POST", "/v1/user/login") { request ->
        val login = UserMessage.parseFrom(request.body)
        val user = accounts.byEmail(login.email)
        when {
            login.email.isBlank() || login.password.isBlank() ->
                apiError(422, "missing_credentials", "Enter your email and password")
            user == null -> apiError(401, "unknown_user", "No account uses this email")
            user.password != login.password -> apiError(401, "wrong_password", "The password is not correct")
            else -> ok(tokenFor(user, accounts.issueToken(user), consumed = false))
        }
    }

    route("POST", "/v1/user/google") { request ->
        val claims = request.header("Authorization")?.removePrefix("Bearer ")?.let { googleClaims(it) }
        val email = claims?.get("email")
        if (email.isNullOrBlank()) {
            apiError(401, "invalid_google_token", "Google sign-in failed")
        } else {
            val user = accounts.byEmail(email)
                ?: accounts.add(email, null, claims["given_name"].orEmpty(), claims["family_name"].orEmpty(), "google")
            ok(tokenFor(user, accounts.issueToken(user), consumed = false))
        }
    }

    route("GET", "/v1/user") { request ->
        authorized(request) { user ->
            ok(
                UserMessage.newBuilder()
                    .setId(user.id)
                    .setEmail(user.email)
                    .setFirstName(user.firstName)
                    .setLastName(user.lastName)
                    .setSource(user.source)
                    .apply { if (user.plan != null) setCalendar(UserMessage.Calendar.newBuilder().setWebcalUrl("webcal://calendar.example/lessons/${user.id}.ics")) }
                    .build()
            )
        }
    }

    route("POST", "/v1/user/logout") { request ->
        authorized(request) { user ->
            val token = request.header("Authorization")!!.removePrefix("Bearer ")
            accounts.revokeToken(token)
            ok(tokenFor(user, token, consumed = true))
        }
    }

    route("GET", "/v1/user/current_subscription") { request ->
        authorized(request) { user -> ok(subscriptionOf(user)) }
    }

    route("GET", "/billing/portal/([^/]+)") { request ->
        val user = accounts.byId(request.params[0])
        val text = user?.plan?.let { "Billing portal of ${user.email}: ${it.lessonsPerPeriod} lessons of ${it.lessonLength} minutes, renews ${isoFormat.format(it.renewal)}" }
            ?: "No subscription"
        BackendServer.Reply(200, "<html><body><p>$text</p></body></html>".toByteArray(), "text/html")
    }
}

/** Test-only: gives the user a paid subscription (the server never does so by itself). */
fun BackendServer.setSubscription(
    email: String,
    lessonLength: Int = 30,
    lessonsPerPeriod: Int = 4,
    scheduleFrequency: String = "weekly",
    renewal: Date = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))
) {
    accounts.byEmail(email)!!.plan = Accounts.Plan(lessonLength, lessonsPerPeriod, scheduleFrequency, renewal)
}

/** Test-only: ends every session of the user, as an expired or revoked log-in would. */
fun BackendServer.endSessions(email: String) {
    accounts.revokeTokens(accounts.byEmail(email)!!)
}

private fun tokenFor(user: Accounts.User, token: String, consumed: Boolean): Token =
    Token.newBuilder().setToken(token).setUserId(user.id).setIsConsumed(consumed).build()

/**
 * A Google ID token is a JWT; its middle part is base64url JSON with the email and names. The
 * replacement reads the claims without checking the signature.
 */
private fun googleClaims(idToken: String): Map<String, String>? = try {
    val payload = String(Base64.getUrlDecoder().decode(idToken.split(".")[1].trimEnd('=')))
    JsonParser.parseString(payload).asJsonObject.entrySet()
        .filter { it.value.isJsonPrimitive }
        .associate { it.key to it.value.asString }
} catch (e: Exception) {
    null
}

private fun BackendServer.subscriptionOf(user: Accounts.User): Subscription {
    val plan = user.plan
    val builder = Subscription.newBuilder()
        .setStatus(component(if (plan != null) "Active" else "No active subscription", "is_active" to bool(plan != null)))
        .setStore(component(if (plan != null) "Stripe" else "", "is_stripe" to bool(plan != null)))
    if (plan != null) {
        builder
            .setDescription(component("${plan.lessonsPerPeriod} private lessons of ${plan.lessonLength} minutes"))
            .setProductEntitlements(
                component(
                    "",
                    "lesson_length" to Value.newBuilder().setNumberValue(plan.lessonLength.toDouble()).build(),
                    "lessons_per_period" to Value.newBuilder().setNumberValue(plan.lessonsPerPeriod.toDouble()).build(),
                    "schedule_frequency" to Value.newBuilder().setStringValue(plan.scheduleFrequency).build()
                )
            )
            .setNextPayment(component("Renews on ${isoFormat.format(plan.renewal)}", "date" to Value.newBuilder().setStringValue(isoFormat.format(plan.renewal)).build()))
            .addCta(
                CallToAction.newBuilder()
                    .setLocalized("Manage subscription")
                    .setType("portal")
                    .setData(struct("portalUrl" to Value.newBuilder().setStringValue("${baseUrl}billing/portal/${user.id}").build()))
            )
    } else {
        builder.setDescription(component("Subscribe to book private lessons").toBuilder().setContext(Context.CAUTION))
    }
    return builder.build()
}

private fun bool(value: Boolean): Value = Value.newBuilder().setBoolValue(value).build()

private fun struct(vararg fields: Pair<String, Value>): Struct = Struct.newBuilder().putAllFields(fields.toMap()).build()

private fun component(localized: String, vararg fields: Pair<String, Value>): Component =
    Component.newBuilder().setLocalized(localized).setContext(Context.NORMAL).setData(struct(*fields)).build()
