package com.quaritor.learn.violin.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import backend.BackendServer
import java.io.File
import java.time.Duration
import java.util.Collections
import java.util.WeakHashMap
import com.quaritor.learn.violin.R
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as Android starts it: the backend replacement runs and the mock environment points at it,
 * and launch() opens the manifest's launcher activity, optionally with a view intent. Made in a
 * test class's @BeforeClass, before the application and its graph are created.
 */
class AppLaunch {
    val server: BackendServer = BackendServer.start(port = 0)

    init {
        System.setProperty("quaritor.environment", "mock")
        System.setProperty("quaritor.mock.port", server.port.toString())
    }

    fun launch(data: Uri? = null): FragmentActivity {
        RealTimeClock.follow()
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        if (data != null) {
            intent.action = Intent.ACTION_VIEW
            intent.data = data
        }
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<out FragmentActivity>
        return Robolectric.buildActivity(launcher, intent).setup().get()
    }

    fun stop() {
        server.stop()
        System.clearProperty("quaritor.environment")
        System.clearProperty("quaritor.mock.port")
    }
}

/**
 * Runs the main looper, its clock moving on as fast as real time, until the condition holds;
 * background work (network, Rx) goes on meanwhile.
 */
fun waitUntil(what: String, timeoutMillis: Long = 30_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    RealTimeClock.follow()
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(maxOf(RealTimeClock.behind(), 0)))
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("Timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * Keeps the test's clock to real time. Robolectric moves its clock on a frame's length with each
 * frame a choreographer asks for and hands the frame over at once, so the engine's frame loop,
 * which asks for the next frame in each one, would run the clock minutes ahead within seconds.
 * Here waitUntil moves the clock on to real time, and a thread other than the main one waits after
 * each frame until real time has caught up with the clock, as a display's frames would make it.
 * A frame loop of an earlier test's application, whose work may go on in this test, is quit at its
 * next frame: its frames would share the clock with this test's loops and stretch the time between
 * the frames that these see.
 */
private object RealTimeClock : Looper.Observer {
    private var application: Any? = null
    private var clockStart = 0L
    private var realStart = 0L
    private val loopApplications = Collections.synchronizedMap(WeakHashMap<Thread, Any>())

    /** Starts from the clock and real time of now when a test has a new application. */
    fun follow() {
        if (application === RuntimeEnvironment.getApplication()) return
        application = RuntimeEnvironment.getApplication()
        clockStart = SystemClock.uptimeMillis()
        realStart = System.nanoTime() / 1_000_000
        Looper.setObserver(this)
    }

    /** How far the clock is behind real time, in milliseconds. */
    fun behind(): Long = System.nanoTime() / 1_000_000 - realStart - (SystemClock.uptimeMillis() - clockStart)

    override fun messageDispatchStarting(): Any? = null

    override fun messageDispatched(token: Any?, msg: Message) {
        if (Looper.myLooper() == Looper.getMainLooper()) return
        val owner = loopApplications.getOrPut(Thread.currentThread()) { application }
        if (msg.callback?.javaClass?.simpleName == "FrameDisplayEventReceiver") {
            if (owner !== application) return Looper.myLooper()!!.quit()
            while (behind() < 0) Thread.sleep(1)
        }
    }

    override fun dispatchingThrewException(token: Any?, msg: Message, exception: Exception) {}
}

val FragmentActivity.navController: NavController
    get() = Navigation.findNavController(this, R.id.nav_host_main)

/** The screen the main nav host shows. */
val FragmentActivity.screen: Fragment
    get() = supportFragmentManager.findFragmentById(R.id.nav_host_main)!!.childFragmentManager.primaryNavigationFragment!!

/** Waits for the destination, then for its screen to have set up its views and listeners. */
fun FragmentActivity.waitForScreen(destinationId: Int, readyView: Int): View {
    waitUntil("destination ${resources.getResourceEntryName(destinationId)}") { navController.currentDestination?.id == destinationId }
    waitUntil("its view ${resources.getResourceEntryName(readyView)}") {
        screen.view?.findViewById<View>(readyView)?.hasOnClickListeners() == true
    }
    return screen.requireView()
}

/**
 * Draws the window as the display would, so that a view that can't be drawn fails the test, and
 * keeps the picture in target/screens/.
 */
fun FragmentActivity.draw(name: String, view: View = window.decorView) {
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}
