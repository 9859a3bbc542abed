/*
 * Runs an app-start sync through a real WorkManager whose worker factory builds the sync worker.
 * One attempt is already on the server and one is stored locally as unsynced. The test waits for
 * the unique work to finish, then checks four things: the server holds both attempts, the local
 * store holds both as synced, the last sync time was saved, and the course points include the
 * downloaded attempt. The worker needs the content state, which is built after WorkManager is
 * installed, so a latch makes the worker factory wait for it.
 */
package com.quaritor.learn.violin.sync

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.RxWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.di.SubcomponentWorkerFactory
import app.di.WorkerSubcomponent
import com.quaritor.learn.violin.model.ContentFixture
import com.quaritor.learn.violin.model.accounts.AccountDelegate
import com.quaritor.learn.violin.model.accounts.AccountsRepositoryImpl
import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.PlayboardAttempt
import com.quaritor.learn.violin.model.proto.api.state.State.SheetMusicAttempt
import com.quaritor.learn.violin.model.proto.internal.toUnSyncedAttempt
import com.quaritor.learn.violin.model.state.StateRefresherCommand
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import util.nowIso

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SyncWorkerTest {

    private val fixture = ContentFixture()
    private val context = fixture.context

    @After
    fun stop() = fixture.stop()

    @Test
    fun anAppStartWithASignedInStudentUploadsAndDownloadsAttemptsThroughWorkManager() {
        val user = fixture.signIn()
        // Done on another device and already on the server: the daily exercise.
        val elsewhere = attempt("5e510003-0000-4000-8000-000000000003", "e0000003-0000-4000-8000-000000000003")
            .setPlayboardAttempt(PlayboardAttempt.newBuilder().setTotalScore(70)).build()
        fixture.backend.server.attempts.add(user.id, listOf(elsewhere))
        // Done here while the upload failed: the performance.
        val here = attempt("5e510005-0000-4000-8000-000000000005", "e0000005-0000-4000-8000-000000000005")
            .setSheetMusicAttempt(SheetMusicAttempt.newBuilder().setTotalScore(80)).build()
        fixture.attemptPersistence.addOrReplaceAttempts(listOf(here.toUnSyncedAttempt()))

        // As in the app, the worker runs in the background and the state refreshes on the io scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null)
        val built = CountDownLatch(1)
        lateinit var state: ContentFixture.State
        // The factory lambda only runs when WorkManager creates the worker, so it can refer to
        // state before state is assigned.
        startWorkManager { parameters ->
            built.await(10, TimeUnit.SECONDS)
            val refresher = StateRefresherCommand(state.repository, fixture.schedulers)
            SyncWorker(context, parameters, fixture.syncSource, refresher, accountsRepository(refresher))
        }
        state = fixture.State()
        built.countDown()

        assertEquals(WorkInfo.State.SUCCEEDED, awaitFinished("syncUpload").state)
        // The server lists the downloaded attempt, which it already held, before the uploaded one.
        assertEquals(listOf(elsewhere.exactId, here.exactId), fixture.backend.server.attempts.receivedAfter(user.id, null).map { it.exactId })
        val stored = fixture.attemptPersistence.getSyncAttemptArray().syncAttemptsList
        assertEquals(setOf(elsewhere.id, here.id), stored.map { it.id }.toSet())
        assertTrue(stored.all { it.isAttemptSynced })
        assertTrue(fixture.backend.accountsPersistence.getLastSyncedTimeStamp() != null)
        // The downloaded attempt counts in the course once the worker refreshed the state.
        val points = state.repository.observeContentState().map { it[0].courseStates[0].currentPoints }
        // The refresh lands asynchronously, so the filter waits for 450: the daily exercise's 150
        // plus the performance's 300, as scored in the state repository test.
        assertEquals(450.0, points.filter { it >= 450.0 }.timeout(10, TimeUnit.SECONDS).blockingFirst(), 0.0)
    }

    private fun attempt(id: String, exactId: String) = Attempt.newBuilder().setId(id).setExactId(exactId).setTimestamp(nowIso())

    /**
     * The accounts repository shares the fixture's persistence, sync source and refresher with the
     * worker. The delegate ignores login and logout.
     */
    private fun accountsRepository(refresher: StateRefresherCommand) = AccountsRepositoryImpl(
        context, fixture.backend.userApi, fixture.backend.accountsPersistence, fixture.schedulers, fixture.syncSource,
        fixture.attemptPersistence, refresher,
        object : AccountDelegate {
            override fun loginStudent(student: Student) {}
            override fun logoutStudent() {}
        }
    )

    /** WorkManager as the app configures it: workers come from the app's worker factory. */
    private fun startWorkManager(createWorker: (WorkerParameters) -> RxWorker) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val subcomponents = object : WorkerSubcomponent.Factory {
            override fun create(workerParameters: WorkerParameters) = object : WorkerSubcomponent {
                // Each request for a sync worker calls createWorker with that request's
                // parameters.
                override fun workerProviders(): Map<Class<out RxWorker>, Provider<RxWorker>> =
                    mapOf(SyncWorker::class.java to Provider { createWorker(workerParameters) })
            }
        }
        val configuration = Configuration.Builder().setWorkerFactory(SubcomponentWorkerFactory(subcomponents)).build()
        // Replacing the delegate makes WorkManager.getInstance return this configured instance,
        // which awaitFinished relies on.
        WorkManagerImpl.setDelegate(WorkManagerImpl(context, configuration, WorkManagerTaskExecutor(configuration.taskExecutor), true))
    }

    private fun awaitFinished(uniqueWorkName: String): WorkInfo {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            // Idling the main looper on each pass runs anything posted to the main thread, which
            // Robolectric otherwise holds back.
            shadowOf(Looper.getMainLooper()).idle()
            // No info means the work is not enqueued yet, so the loop keeps polling every 50 ms.
            val info = WorkManager.getInstance(context).getWorkInfosForUniqueWork(uniqueWorkName).get().firstOrNull()
            if (info != null && info.state.isFinished) return info
            // After 20 seconds the check fails and reports the last state seen.
            check(System.currentTimeMillis() < deadline) { "$uniqueWorkName is still ${info?.state}" }
            Thread.sleep(50)
        }
    }
}
