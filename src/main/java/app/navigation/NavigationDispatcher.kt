/*
 * Turns app launches and deep links into navigation lambdas posted to one MutableLiveData, which
 * it serves as both the command source and the command sink. handleIntent chooses the route. View
 * intents go straight to their URI. Other intents check the persisted placement flag first and
 * then the student's sign-in state. Each lambda runs later on whichever NavController observes the
 * LiveData, and every route built here pops back to the home fragment, removing it too. postValue
 * keeps only the latest pending value, so commands posted in quick succession before delivery can
 * replace one another.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import util.isViewIntent
import logging.AppLogger
import app.nav.AppDirections
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.SignInSource
import com.quaritor.learn.violin.model.state.QuaritorPersistenceKey
import com.quaritor.learn.violin.model.state.getBoolean
import com.quaritor.learn.violin.model.state.getString
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NavigationDispatcher @Inject constructor(
    private val accountsRepository: AccountsRepository,
    private val appContext: Context
) : NavigationCommandSource, NavigationCommandSink {
    /**
     * postCommand's (NavController) -> Unit lambdas fit here because Kotlin treats a receiver
     * function type and the matching plain function type as interchangeable.
     */
    private val navigationCommands: MutableLiveData<(NavController.() -> Unit)> = MutableLiveData()

    /**
     * Posts the non-skippable account-creation route only when the persisted student is not logged
     * in. A logged-in student gets no command at all.
     */
    private fun routeToSignIn() {
        val sid = accountsRepository.getPersistedStudent()
        val shouldSignIn = !sid.isLoggedIn

        if (shouldSignIn) {
            val directions = AppDirections.accountCreation(SignInSource.APP_LAUNCH, skippable = false)
            navigationCommands.postValue {
                // This navigateSafely overload navigates only if the current destination defines
                // the action. Otherwise the command silently does nothing.
                navigateSafely(
                    directions,
                    NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build()
                )
            }
        }
    }

    private fun routeOnStart() {
        val shouldOnboard = isPlacementNeeded()
        if (shouldOnboard) {
            navigateToOnboarding()
        } else {
            routeToSignIn()
        }
    }

    private fun navigateToOnboarding() {
        val lastRoute = getLastOnboardingDestination()
        AppLogger.log("quinn last onboarding destination $lastRoute")

        // Any saved label not listed, including the case where nothing was saved, resumes at the
        // intro route.
        val route = Uri.parse(
            when (lastRoute) {
                "label_fragment_intro" -> "internal://onboarding/intro"
                "label_onboarding_leads" -> "internal://onboarding/leads"
                "label_onboarding_attribution" -> "internal://onboarding/attribution"
                else -> {
                    "internal://onboarding/intro"
                }
            }
        )

        navigationCommands.postValue {
            navigateSafely(
                route,
                NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build()
            )
        }
    }

    override fun postCommand(navigationCommand: (NavController) -> Unit) {
        navigationCommands.postValue(navigationCommand)
    }

    override fun handleIntent(intent: Intent) {
        if (intent.isViewIntent()) {
            handleDeeplink(intent)
        } else {
            routeOnStart()
        }
    }

    /**
     * An intent with no data string posts nothing.
     */
    fun handleDeeplink(intent: Intent) {
        val lastRoute = intent.dataString
        lastRoute?.let {
            AppLogger.log("quinn deeplink data string $it")
            AppLogger.log("quinn handle deeplink url $it")
            val uri = Uri.parse(it)
            navigationCommands.postValue {
                navigateSafely(
                    uri, NavOptions.Builder().setPopUpTo(R.id.homeFragment, true).build()
                )
            }
        }
    }

    private fun getLastOnboardingDestination(): String {
        return appContext.getString(QuaritorPersistenceKey.ONBOARDING_SAVED_STATE) ?: ""
    }

    /**
     * Placement counts as needed until the stored PLACEMENT flag reads true.
     */
    private fun isPlacementNeeded(): Boolean {
        return !appContext.getBoolean(QuaritorPersistenceKey.PLACEMENT)
    }

    override fun getNavigationCommands(): LiveData<NavController.() -> Unit> {
        return navigationCommands
    }
}
