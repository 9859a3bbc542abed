/*
 * Runs AccountsRepositoryImpl against the backend replacement for email and Google sign-in, a
 * refused session and log-out. The repository is wired with a real attempt store and sync
 * repository sharing the same device file. State reloads and analytics calls go to small recording
 * classes instead. Each test starts after the student emitted on construction, acts through the
 * repository, then checks the backend, the accounts persistence, the stored attempts and the
 * recorded calls.
 */
package com.quaritor.learn.violin.model.accounts

import analytics.Analytics
import android.app.Application
import app.nav.NavigationHolder
import app.network.BackendFixture
import backend.endSessions
import com.quaritor.learn.violin.model.persistence.SyncAttemptArrayMessageParser
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.proto.internal.toUnSyncedAttempt
import com.quaritor.learn.violin.model.proto.internal.unpackInternalAttempt
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepositoryImpl
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import com.quaritor.learn.violin.model.state.SyncAttemptArrayPersistenceImpl
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepositoryImpl
import java.util.Base64
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider
import state.sync.AttemptSyncRepository

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountsRepositoryImplTest {

    private val fixture = BackendFixture()
    private val schedulers = SchedulerProvider()
    /**
     * RecordingAnalytics is installed as the shared navigator, so identify and reset calls made
     * during sign-in and log-out are recorded by it. stop() sets the navigator back to null so it
     * does not carry into other tests.
     */
    private val analytics = RecordingAnalytics().also { NavigationHolder.sharedNavigator = it }
    /**
     * Counted down once by reload(). Tests wait on it to confirm that a sign-in or log-out
     * refreshed the state.
     */
    private val stateReloaded = CountDownLatch(1)

    /**
     * The same store is handed to the sync repository and to the accounts repository, so attempts
     * that one uploads or downloads are the ones the other lists or clears.
     */
    private val syncPersistence = SyncAttemptArrayPersistenceImpl(
        fixture.appModule.provideSyncAttemptMessageParser(fixture.context, SyncAttemptArrayMessageParser())
    )

    private val repository = AccountsRepositoryImpl(
        fixture.context,
        fixture.userApi,
        fixture.accountsPersistence,
        schedulers,
        AttemptSyncRepository(fixture.services.provideStateApiService(fixture.apiRetrofit), syncPersistence, fixture.accountsPersistence, fixture.accountsPersistence),
        syncPersistence,
        StateRefresherCommand(ReloadCountingStateRepository(stateReloaded), schedulers),
        AccountDelegateImp(
            { SubscriptionRepositoryImpl(schedulers, fixture.userApi) },
            PrivateLessonsRepositoryImpl(fixture.services.providePrivateLessonsService(fixture.apiRetrofit), schedulers)
        )
    ).also {
        // The repository emits the persisted student on construction; wait for it so later
        // emissions are the ones under test.
        it.observeCurrentStudent().timeout(10, TimeUnit.SECONDS).blockingFirst()
    }

    @After
    fun stop() {
        NavigationHolder.sharedNavigator = null
        fixture.stop()
    }

    /**
     * Builds a tuner attempt with the given id and timestamp. Only the id is read back by the
     * assertions.
     */
    private fun attempt(id: String, timestamp: String) = State.Attempt.newBuilder()
        .setId(id).setExactId("$id-1").setLessonSeriesId("lesson").setTimestamp(timestamp)
        .setTunerAttempt(State.TunerAttempt.getDefaultInstance())
        .build()

    @Test
    fun emailSignInSavesTheAccountUploadsThenDownloadsAttempts() {
        // The backend already holds one attempt for Ann and the device holds one unsynced attempt.
        // A full sync must therefore send one attempt up and fetch the other down.
        val ann = fixture.server.accounts.add("ann@example.com", "bow", "Ann", "Bow")
        fixture.server.attempts.add(ann.id, listOf(attempt("tuner-from-tablet", "2024-01-02T10:00:00.000Z")))
        syncPersistence.addOrReplaceAttempts(listOf(attempt("tuner-from-phone", "2024-01-03T10:00:00.000Z").toUnSyncedAttempt()))

        val student = repository.signInStudentWithEmail("ann@example.com", "bow").timeout(10, TimeUnit.SECONDS).blockingGet()

        assertEquals(Student(ann.id, "Ann", "Bow", "ann@example.com", isLoggedIn = true), student)
        assertEquals(student, repository.getPersistedStudent())
        assertEquals("Bearer ${fixture.accountsPersistence.getTokenString()}", fixture.accountsPersistence.getBearerFormattedToken())
        // The backend must hold both ids: the tablet attempt it already had and the phone attempt
        // uploaded at sign-in.
        assertEquals(setOf("tuner-from-tablet", "tuner-from-phone"), fixture.server.attempts.receivedAfter(ann.id, null).map { it.id }.toSet())
        val onDevice = syncPersistence.getSyncAttemptArray().syncAttemptsList
        assertEquals(setOf("tuner-from-tablet", "tuner-from-phone"), onDevice.map { it.unpackInternalAttempt()!!.id }.toSet())
        // Every stored attempt, whether downloaded or uploaded, must be marked synced afterwards.
        assertTrue(onDevice.all { it.isAttemptSynced })
        assertEquals(listOf(student), analytics.identified)
        assertTrue(stateReloaded.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun wrongPasswordOrUnknownEmailFailsWithTheBackendsMessage() {
        fixture.server.accounts.add("ann@example.com", "bow")

        // Pairs a wrong password for a known email, and an unknown email, with the message the
        // backend returns for each. Each sign-in must fail with a LogInException carrying exactly
        // that text.
        listOf("ann@example.com" to "viola", "bob@example.com" to "bow").zip(
            listOf("The password is not correct", "No account uses this email")
        ).forEach { (credentials, message) ->
            repository.signInStudentWithEmail(credentials.first, credentials.second).test()
                .awaitDone(10, TimeUnit.SECONDS)
                .assertError { it is LogInException && it.message == message }
        }
        // Neither failed attempt may leave a token or a signed-in student behind.
        assertNull(fixture.accountsPersistence.getTokenString())
        assertFalse(repository.getPersistedStudent().isLoggedIn)
    }

    @Test
    fun googleSignInSendsTheIdTokenAndSignsInItsAccount() {
        val claims = """{"email":"cora@example.com","given_name":"Cora","family_name":"Strad"}"""
        // Built in the three-part, dot-separated JWT layout, with the claims as an unpadded
        // base64url middle part. The expected student's email and names come from these claims.
        val idToken = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".sig"

        val student = repository.signInStudentWithGoogleToken(idToken).timeout(10, TimeUnit.SECONDS).blockingGet()

        val account = fixture.server.accounts.byEmail("cora@example.com")!!
        assertEquals(Student(account.id, "Cora", "Strad", "cora@example.com", isLoggedIn = true), student)
        // The backend must record the account as created through Google.
        assertEquals("google", account.source)
        assertTrue(repository.getPersistedStudent().isLoggedIn)
    }

    @Test
    fun sessionRefusedByTheBackendLogsOutLocally() {
        fixture.server.accounts.add("ann@example.com", "bow", "Ann", "Bow")
        repository.signInStudentWithEmail("ann@example.com", "bow").timeout(10, TimeUnit.SECONDS).blockingGet()
        // While the session is still valid, authentication keeps the student signed in.
        repository.authenticateStudent()
        assertTrue(fixture.accountsPersistence.isUserLoggedIn())

        // Ending Ann's sessions on the backend makes the next authentication be refused.
        fixture.server.endSessions("ann@example.com")
        repository.authenticateStudent()

        // The refusal must come out as an emission that carries errors together with a signed-out
        // student. Analytics must be reset exactly once.
        val emitted = repository.observeCurrentStudent().timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(emitted.hasErrors())
        assertFalse(emitted.data!!.isLoggedIn)
        assertFalse(fixture.accountsPersistence.isUserLoggedIn())
        assertFalse(repository.getPersistedStudent().isLoggedIn)
        assertEquals(1, analytics.resets)
    }

    @Test
    fun logOutEndsTheBackendSessionAndClearsTheDevice() {
        fixture.server.accounts.add("ann@example.com", "bow", "Ann", "Bow")
        repository.signInStudentWithEmail("ann@example.com", "bow").timeout(10, TimeUnit.SECONDS).blockingGet()
        val token = fixture.accountsPersistence.getTokenString()!!
        // An unsynced attempt made after sign-in, which log-out must upload before it clears the
        // device.
        syncPersistence.addOrReplaceAttempts(listOf(attempt("tuner-late", "2024-01-04T10:00:00.000Z").toUnSyncedAttempt()))

        assertTrue(repository.logoutCurrentStudent().timeout(10, TimeUnit.SECONDS).blockingGet())

        // The old token must no longer resolve to a user on the backend, showing that log-out
        // ended the session there.
        assertNull(fixture.server.accounts.userForToken(token))
        // Only this attempt may reach the backend, since the sign-in had no device attempts to
        // upload.
        assertEquals(listOf("tuner-late"), fixture.server.attempts.receivedAfter(fixture.server.accounts.byEmail("ann@example.com")!!.id, null).map { it.id })
        assertFalse(fixture.accountsPersistence.isUserLoggedIn())
        assertEquals(fixture.deviceId.getAnalyticsId(), fixture.accountsPersistence.getUser().id)
        assertEquals(0, syncPersistence.getSyncAttemptArray().syncAttemptsCount)
        assertFalse(repository.getPersistedStudent().isLoggedIn)
        assertEquals(1, analytics.resets)
        assertTrue(stateReloaded.await(10, TimeUnit.SECONDS))
    }

    /**
     * Answers reload by counting the latch down. Every other member throws, so any other call made
     * during a test fails it.
     */
    private class ReloadCountingStateRepository(private val reloaded: CountDownLatch) : StateRepository {
        override fun reload() = reloaded.countDown()
        override fun save(attempt: State.Attempt) = throw UnsupportedOperationException()
        override fun observeCurrentCourseState() = throw UnsupportedOperationException()
        override fun observeCurrentLevelState() = throw UnsupportedOperationException()
        override fun observeCurrentLessonState() = throw UnsupportedOperationException()
        override fun getCurrentLessonState() = throw UnsupportedOperationException()
        override fun observeContentState() = throw UnsupportedOperationException()
    }

    /**
     * Keeps every identified student and counts resets. The remaining analytics calls do nothing.
     */
    private class RecordingAnalytics : Analytics {
        val identified = mutableListOf<Student>()
        var resets = 0
        override fun identify(student: Student) { identified += student }
        override fun reset() { resets++ }
        override fun logEvent(name: String, props: Map<String, Any?>) {}
        override fun setUserProperty(key: String, value: Any) {}
        override fun leaveBreadcrumb(eventName: String) {}
        override fun logNamedEvent(eventName: String) {}
        override fun logException(exception: Throwable) {}
    }
}
