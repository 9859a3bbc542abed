/*
 * Each test builds a launch or view intent and passes it to NavigationDispatcher.handleIntent,
 * then idles the main looper. Any resulting command is applied to a RecordingNavController, which
 * captures deep links, directions and options instead of navigating. Stored preferences
 * (onboarding state and placement) and the student's login flag decide the outcome, and the tests
 * set them before routing.
 */
package app.navigation

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.accounts.Student
import com.quaritor.learn.violin.model.repository.Resource
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.model.state.setString
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Where the launch intent sends the user: the posted command runs against a controller that holds
 * the app's main graph and records the navigation it is asked for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NavigationDispatcherTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The repository below returns this one object, so setting isLoggedIn on it changes what
     * getPersistedStudent gives the dispatcher.
     */
    private val student = Student(studentId = "student-1")

    /**
     * Only getPersistedStudent is answered, and every other call throws, so a test fails if
     * routing reaches one.
     */
    private val accounts = object : AccountsRepository {
        override fun getPersistedStudent(): Student = student
        override fun refreshStudentAccount() = throw UnsupportedOperationException()
        override fun logoutCurrentStudent(): Single<Boolean> = throw UnsupportedOperationException()
        override fun authenticateStudent() = throw UnsupportedOperationException()
        override fun signInStudentWithEmail(email: String, password: String): Single<Student> = throw UnsupportedOperationException()
        override fun signInStudentWithGoogleToken(googleToken: String): Single<Student> = throw UnsupportedOperationException()
        override fun observeCurrentStudent(): Observable<Resource<Student>> = throw UnsupportedOperationException()
    }

    /**
     * A real NavController that records calls instead of navigating. Only the Uri and
     * NavDirections overloads that take options are captured.
     */
    private class RecordingNavController(context: Context) : NavController(context) {
        val deepLinks = mutableListOf<Uri>()
        val directions = mutableListOf<NavDirections>()
        var options: NavOptions? = null
        val mainGraph: NavGraph

        init {
            // One no-op navigator serves both the fragment and dialog tags, since inflating the
            // main graph needs a navigator registered for each destination type it uses.
            val screen = object : Navigator<NavDestination>() {
                override fun createDestination() = NavDestination("screen")
                override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination? = null
                override fun popBackStack() = true
            }
            navigatorProvider.addNavigator("fragment", screen)
            navigatorProvider.addNavigator("dialog", screen)
            mainGraph = navInflater.inflate(R.navigation.nav_graph_main)
        }

        /**
         * Any code that asks for the current destination gets the whole main graph.
         */
        override fun getCurrentDestination(): NavDestination = mainGraph

        override fun navigate(deepLink: Uri, navOptions: NavOptions?) {
            deepLinks += deepLink
            // Only the last navigate call's options are kept.
            options = navOptions
        }

        override fun navigate(directions: NavDirections, navOptions: NavOptions?) {
            this.directions += directions
            options = navOptions
        }
    }

    /** Hands the intent to a dispatcher and runs what it posted, if anything. */
    private fun route(intent: Intent): RecordingNavController? {
        val dispatcher = NavigationDispatcher(accounts, context)
        dispatcher.handleIntent(intent)
        // Runs whatever handleIntent posted to the main looper before the command is read.
        shadowOf(Looper.getMainLooper()).idle()
        // If no command was posted, there was no navigation, and route returns null.
        val command = dispatcher.getNavigationCommands().value ?: return null
        // The command is a function of the controller; applying it to a fresh recorder captures
        // the navigation it asks for.
        return RecordingNavController(context).also { command(it) }
    }

    /**
     * Builds the intent the home screen sends when the app's icon is tapped.
     */
    private fun launch() = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)

    private fun assertPopsHome(options: NavOptions?) {
        // popUpTo is homeFragment and inclusive, so home itself is removed beneath the new screen.
        assertEquals(R.id.homeFragment, options!!.popUpTo)
        assertTrue(options.isPopUpToInclusive)
    }

    @Test
    fun newUserStartsOnboardingAtTheIntroOrWhereTheyLeftOff() {
        // With nothing stored, a launch deep-links to the onboarding intro.
        val fresh = route(launch())!!
        assertEquals(listOf(Uri.parse("internal://onboarding/intro")), fresh.deepLinks)
        assertPopsHome(fresh.options)

        // A saved onboarding state resumes there: the stored label_onboarding_leads leads to the
        // leads link.
        context.setString(QuaritorPersistenceKey.ONBOARDING_SAVED_STATE, "label_onboarding_leads")
        assertEquals(listOf(Uri.parse("internal://onboarding/leads")), route(launch())!!.deepLinks)
    }

    @Test
    fun loggedOutUserIsSentToSignIn() {
        // With placement set, onboarding is skipped, and because the student is not logged in,
        // sign-in follows.
        context.setBoolean(QuaritorPersistenceKey.PLACEMENT, true)
        val controller = route(launch())!!
        val signIn = controller.directions.single()
        assertEquals(R.id.action_global_account_creation, signIn.actionId)
        assertEquals(SignInSource.APP_LAUNCH, signIn.arguments.getSerializable("signin_source"))
        assertFalse(signIn.arguments.getBoolean("skippable"))
        assertPopsHome(controller.options)
    }

    @Test
    fun loggedInUserStaysHome() {
        context.setBoolean(QuaritorPersistenceKey.PLACEMENT, true)
        student.isLoggedIn = true
        // A logged-in user past placement gets no command at all.
        assertNull(route(launch()))
    }

    @Test
    fun viewIntentOpensItsDeepLinkEvenBeforeOnboarding() {
        // The link is opened as given, although neither onboarding state nor placement is stored.
        val link = Uri.parse("internal://onboarding/welcome")
        val controller = route(Intent(Intent.ACTION_VIEW, link))!!
        assertEquals(listOf(link), controller.deepLinks)
        assertPopsHome(controller.options)
    }
}
