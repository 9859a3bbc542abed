/*
 * Starts the real application under Robolectric with native graphics, against a BackendServer that
 * runs once for the whole class. One test asks the application's WorkManager configuration to
 * build SyncWorker. The other launches the manifest's launcher activity, reads the nav host's
 * destination and saves a 480 × 800 picture of the window.
 */
package com.quaritor.learn.violin

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ForegroundUpdater
import androidx.work.ProgressUpdater
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import backend.BackendServer
import com.quaritor.learn.violin.sync.SyncWorker
import java.io.File
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start as Android runs it: the manifest's application and launcher activity, with the
 * backend replacement running and the mock environment pointing at it. A fresh install lands on
 * the intro screen; its picture goes to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun applicationBuildsItsGraphAndGivesWorkManagerTheSyncWorker() {
        val app = RuntimeEnvironment.getApplication()
        // The cast throws if the application doesn't provide its own WorkManager configuration.
        val workerFactory = (app as Configuration.Provider).workManagerConfiguration.workerFactory
        val executor = Executors.newSingleThreadExecutor()
        // The parameters are built by hand: a random id, empty input, no tags, run attempt 1 and a
        // single-thread executor. Progress and foreground updates throw, because the worker is
        // only created here, never run.
        val parameters = WorkerParameters(
            UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1,
            executor, WorkManagerTaskExecutor(executor), workerFactory,
            ProgressUpdater { _, _, _ -> throw UnsupportedOperationException() },
            ForegroundUpdater { _, _, _ -> throw UnsupportedOperationException() }
        )
        // The factory is given only a class name and has to produce a SyncWorker from it.
        assertTrue(workerFactory.createWorker(app, SyncWorker::class.java.name, parameters) is SyncWorker)
    }

    @Test
    fun freshInstallLandsOnTheIntroScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The intent names the launcher activity, so the class is read from the manifest rather
        // than written into the test.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        // setup drives the activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Lets posted navigation run before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()

        val navController = Navigation.findNavController(activity, R.id.nav_host_main)
        assertEquals(R.id.introFragment, navController.currentDestination?.id)
        shoot(activity, File("target/start/intro.png"))
    }

    private fun shoot(activity: Activity, file: File) {
        val view = activity.window.decorView
        // Measures and lays out at exactly 480 × 800, so the picture doesn't depend on the
        // emulated screen size.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes draw render real pixels into the bitmap.
        view.draw(Canvas(bitmap))
        // Creates target/start/ if it is missing; PNG is lossless, so the quality value of 100 has
        // no effect.
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private lateinit var server: BackendServer

        /** Before the application is created, so its graph is built against this machine. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // Port 0 picks a free port, which is written to the property so the mock environment
            // points at this server.
            server = BackendServer.start(port = 0)
            System.setProperty("quaritor.environment", "mock")
            System.setProperty("quaritor.mock.port", server.port.toString())
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            // Clears the properties so later test classes don't inherit the mock environment.
            server.stop()
            System.clearProperty("quaritor.environment")
            System.clearProperty("quaritor.mock.port")
        }
    }
}
