package com.quaritor.learn.violin.view

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.di.model.AppModule
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsPersistenceImpl
import com.quaritor.learn.violin.model.accounts.DeviceIdGenerator
import com.quaritor.learn.violin.model.persistence.TokenMessageParser
import com.quaritor.learn.violin.model.persistence.UserMessageParser
import com.quaritor.learn.violin.model.proto.api.user.TokenOuterClass.Token
import com.quaritor.learn.violin.model.proto.api.user.UserOuterClass.User
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.setBoolean
import com.quaritor.learn.violin.view.content.CourseFragment
import com.quaritor.learn.violin.view.content.LessonControllerFragment
import com.quaritor.learn.violin.view.content.LevelFragment
import com.quaritor.learn.violin.view.onboarding.HomeFragment
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A student who finished onboarding and has a session the replacement knows, as the app stores
 * it; the app then starts on the home screen. Returns the session token.
 */
fun AppLaunch.signIn(email: String = "ada@example.com", firstName: String = "Ada", lastName: String = "Strad"): String {
    val context = RuntimeEnvironment.getApplication()
    val user = server.accounts.add(email, "secret", firstName, lastName)
    val token = server.accounts.issueToken(user)
    val appModule = AppModule()
    val persistence = AccountsPersistenceImpl(
        context,
        appModule.provideTokenMessageParser(context, TokenMessageParser()),
        appModule.provideUserMessageParser(context, UserMessageParser()),
        DeviceIdGenerator(context)
    )
    // The session is the student's own: the stored user and the token name the same id. The rest
    // of the profile comes from the replacement.
    persistence.saveToken(Token.newBuilder().setToken(token).setUserId(user.id).build())
    persistence.saveUser(User.newBuilder().setId(user.id).build())
    context.setBoolean(QuaritorPersistenceKey.PLACEMENT, true)
    return token
}

/**
 * Launches the app, its content providers set up first as Android does at the start (Robolectric
 * creates none): Picasso's gives Picasso.get() its context.
 */
fun AppLaunch.launchHome(): FragmentActivity {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
    return launch()
}

/** Picks a tab of the home screen and returns the screen it shows once that is up. */
fun FragmentActivity.openTab(tabId: Int): Fragment {
    waitUntil("home") { navController.currentDestination?.id == R.id.homeFragment && screen.view?.isAttachedToWindow == true }
    // The screen sets up its tabs in a task its view posts once attached.
    shadowOf(Looper.getMainLooper()).idle()
    val home = screen as HomeFragment
    home.requireView().requireViewById<BottomNavigationView>(R.id.home_navigation_tabs).selectedItemId = tabId
    val host = home.childFragmentManager.findFragmentById(R.id.nav_host_home) as NavHostFragment
    waitUntil("tab ${resources.getResourceEntryName(tabId)}") {
        host.navController.currentDestination?.id == tabId && host.childFragmentManager.primaryNavigationFragment?.view != null
    }
    return host.childFragmentManager.primaryNavigationFragment!!
}

/** Opens the first course from the levels tab and starts the lesson of the row whose titleId view reads title. */
fun FragmentActivity.startLesson(titleId: Int, title: String): LessonControllerFragment {
    val levels = openTab(R.id.levelsFragment).requireView()
    waitUntil("levels") { texts(levels, R.id.level_name).contains("Level 1") }
    views(levels).first { texts(it, R.id.level_name) == listOf("Level 1") && it.parent is RecyclerView }.performClick()
    waitUntil("courses") { screen is LevelFragment && texts(screen.view, R.id.composition_title).isNotEmpty() }
    views(screen.view).first { it.parent is RecyclerView && texts(it, R.id.composition_title).isNotEmpty() }.performClick()
    waitUntil("lessons") { screen is CourseFragment && texts(screen.view, titleId).contains(title) }
    views(screen.view).first { it.hasOnClickListeners() && texts(it, titleId) == listOf(title) }.performClick()
    waitUntil("the lesson controller") { navController.currentDestination?.id == R.id.lessonControllerFragment && screen.view != null }
    return screen as LessonControllerFragment
}

/** The texts of the TextViews with this id under the view, in layout order. */
fun texts(root: View?, id: Int): List<String> =
    views(root).filter { it.id == id }.mapNotNull { (it as? TextView)?.text?.toString() }

/** The view and every view under it. */
fun views(root: View?): List<View> = when (root) {
    null -> emptyList()
    is ViewGroup -> listOf(root) + (0 until root.childCount).flatMap { views(root.getChildAt(it)) }
    else -> listOf(root)
}
