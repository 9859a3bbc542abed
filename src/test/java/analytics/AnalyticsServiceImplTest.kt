/*
 * Installs a real AnalyticsServiceImpl as NavigationHolder.sharedNavigator and then drives login
 * and logout through AccountDelegateImp. After each step it reads Mixpanel's distinctId to see
 * which identity is current. Interface collaborators are dynamic proxies. setUp and tearDown set
 * and then undo the environment property, the IO scheduler hook and the shared navigator around
 * the test.
 */
package analytics

import android.app.Application
import app.nav.NavigationHolder
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.quaritor.learn.violin.model.accounts.AccountDelegateImp
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.DeviceIdGenerator
import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import dagger.Lazy
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import schedulers.SchedulerProvider

/**
 * Log-in and log-out as the accounts repository raises them (through AccountDelegateImp) reach the
 * real AnalyticsServiceImpl through NavigationHolder, and Mixpanel (the real SDK, placeholder
 * token, nothing sent) switches its identity to the student and back to the device id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsServiceImplTest {

    /**
     * Builds a java.lang.reflect.Proxy of interface T whose calls are answered by method name
     * alone, ignoring the arguments. Whatever the lambda returns for that name becomes the call's
     * result.
     */
    private inline fun <reified T> proxy(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Before
    fun setUp() {
        // Set before anything under test is built, and cleared in tearDown so other tests see no
        // environment.
        System.setProperty("quaritor.environment", "development")
        // IO-scheduled work runs on the calling thread, so it has finished before each assertion.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Clears the global navigator so the service doesn't carry over into later tests.
        NavigationHolder.sharedNavigator = null
        RxJavaPlugins.reset()
        System.clearProperty("quaritor.environment")
    }

    @Test
    fun logInIdentifiesTheStudentAndLogOutFallsBackToTheDeviceId() {
        val context = RuntimeEnvironment.getApplication()
        val deviceId = DeviceIdGenerator(context)
        // Only getPersistedStudent is answered, and it returns an anonymous student. Every other
        // repository call returns null.
        val accounts = proxy<AccountsRepository> { if (it == "getPersistedStudent") Student("anonymous") else null }
        NavigationHolder.sharedNavigator = AnalyticsServiceImpl(context, SchedulerProvider(), accounts, deviceId)
        // The Lazy throws if it is ever read, so the test fails should login or logout reach it.
        val delegate = AccountDelegateImp(Lazy { error("not used") }, proxy<PrivateLessonsRepository> { null })
        // The assertions rely on this being the same Mixpanel instance the service obtains for
        // this context and token.
        val mixpanel = MixpanelAPI.getInstance(context, "YOUR_MIXPANEL_DEVELOPMENT_TOKEN", true)

        delegate.loginStudent(Student("student-7", "Ann", "Bow", "ann@example.com", isLoggedIn = true))
        assertEquals("student-7", mixpanel.distinctId)

        delegate.logoutStudent()
        // After logout, the identity falls back to the analytics id of the same DeviceIdGenerator
        // the service was given.
        assertEquals(deviceId.getAnalyticsId(), mixpanel.distinctId)
    }
}
