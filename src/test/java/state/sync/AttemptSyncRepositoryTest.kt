/*
 * Signs a student in on a content fixture, stores a local unsynced attempt, adds attempts on the
 * server, and checks the sync source. Each download returns how many attempts it fetched, counting
 * only those newer than the last sync. An upload after the tokens are revoked throws, and storage
 * keeps the local attempt unsynced.
 */
package state.sync

import android.app.Application
import com.quaritor.learn.violin.model.ContentFixture
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.internal.toUnSyncedAttempt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import util.nowIso

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AttemptSyncRepositoryTest {

    private val fixture = ContentFixture()
    private val server = fixture.backend.server

    @After
    fun stop() = fixture.stop()

    @Test
    fun downloadsFetchOnlyAttemptsSinceTheLastSyncAndUnsyncedOnesAreKept() {
        val user = fixture.signIn()
        val unsynced = attempt("local")
        fixture.attemptPersistence.addOrReplaceAttempts(listOf(unsynced.toUnSyncedAttempt()))
        server.attempts.add(user.id, listOf(attempt("first")))

        assertEquals(1, fixture.syncSource.downloadAttempts().blockingGet())
        assertEquals(0, fixture.syncSource.downloadAttempts().blockingGet())
        // Pauses a few milliseconds so the second attempt's timestamp falls after the last sync.
        Thread.sleep(5)
        server.attempts.add(user.id, listOf(attempt("second")))
        assertEquals(1, fixture.syncSource.downloadAttempts().blockingGet())

        // A failed upload leaves the attempt unsynced, for the next sync to send.
        server.accounts.revokeTokens(user)
        assertThrows(RuntimeException::class.java) { fixture.syncSource.uploadAttempts().blockingGet() }
        // Reads storage through a new persistence instance, so the check sees what was written
        // rather than the fixture's instance.
        val stored = fixture.newAttemptPersistence().getSyncAttemptArray().syncAttemptsList.associateBy { it.id }
        assertEquals(setOf("local", "first", "second"), stored.keys)
        assertFalse(stored.getValue("local").isAttemptSynced)
        assertEquals(listOf("first", "second"), stored.values.filter { it.isAttemptSynced }.map { it.id })
    }

    /**
     * The id doubles as the exact id, and the timestamp is the current time.
     */
    private fun attempt(id: String) = Attempt.newBuilder().setId(id).setExactId(id).setTimestamp(nowIso()).build()
}
