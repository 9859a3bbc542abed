/*
 * Attempt sync of the backend replacement (see BackendServer.kt): each user's uploaded attempts are
 * stored with the time the server received them; a download returns those received after the
 * client's last-synced timestamp (all of them when it sends none).
 */
package backend

import com.quaritor.learn.violin.model.proto.api.APIResponseOuterClass.APIResponse
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.AttemptArray
import java.time.OffsetDateTime
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class SyncAttempts {

    class Stored(val attempt: Attempt, val receivedAt: Long)

    private val byUser = ConcurrentHashMap<String, MutableList<Stored>>()

    /** An attempt sent again (same exact id and time) replaces the stored copy. */
    fun add(userId: String, attempts: List<Attempt>, now: Long = System.currentTimeMillis()) {
        val stored = byUser.getOrPut(userId) { mutableListOf() }
        synchronized(stored) {
            attempts.forEach { attempt ->
                stored.removeIf { it.attempt.exactId == attempt.exactId && it.attempt.timestamp == attempt.timestamp }
                stored += Stored(attempt, now)
            }
        }
    }

    fun receivedAfter(userId: String, since: Long?): List<Attempt> {
        val stored = byUser[userId] ?: return emptyList()
        return synchronized(stored) { stored.filter { since == null || it.receivedAt > since }.map { it.attempt } }
    }
}

fun BackendServer.installSyncRoutes() {
    route("POST", "/v1/sync/attempts") { request ->
        authorized(request) { user ->
            val array = AttemptArray.parseFrom(request.body)
            attempts.add(user.id, array.attemptsList)
            ok(APIResponse.newBuilder().setHttpStatus(200).setRequestId(UUID.randomUUID().toString()).build())
        }
    }

    route("GET", "/v1/sync/attempts") { request ->
        authorized(request) { user ->
            val timestamp = request.query["timestamp"]?.takeIf { it.isNotBlank() }
            val since = timestamp?.let { parseTimestamp(it) ?: return@authorized apiError(400, "bad_timestamp", "Unreadable timestamp $it") }
            ok(AttemptArray.newBuilder().addAllAttempts(attempts.receivedAfter(user.id, since)).build())
        }
    }
}

/** The app writes its own pattern (isoFormat, device zone); ISO 8601 with an offset is read too. */
private fun parseTimestamp(text: String): Long? =
    runCatching { isoFormat.parse(text).time }.getOrNull()
        ?: runCatching { OffsetDateTime.parse(text).toInstant().toEpochMilli() }.getOrNull()
