/*
 * Hosts the main navigation graph and ties the activity lifecycle to injected services. On
 * creation it sets the layout, replaces the splash background, reports the launch intent, passes
 * that intent to the navigation sink and starts observing navigation commands. Each command is a
 * lambda run against the main nav host's controller. The activity is registered with the activity
 * provider while started or resumed and cleared on pause, stop and destroy, and fragment lifecycle
 * tracking is attached on start and removed on stop.
 */
package com.quaritor.learn.violin.view

import activityprovider.MutableActivityProvider
import analytics.AppOpenTracker
import analytics.FragmentTracker
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.view.paywall.SubscriptionDevMenuDialog
import dagger.android.support.DaggerAppCompatActivity
import util.isViewIntent
import javax.inject.Inject
import logging.AppLogger
import app.nav.NavigationHolder
import app.navigation.NavigationCommandSink
import app.navigation.NavigationCommandSource

class MainActivity : DaggerAppCompatActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var launchLogger: AppOpenTracker

    @Inject
    lateinit var fragmentLifecycleLogging: FragmentTracker

    @Inject
    lateinit var mutableActivityProvider: MutableActivityProvider

    @Inject
    lateinit var navigationReceiver: NavigationCommandSource

    @Inject
    lateinit var navigationDispatcher: NavigationCommandSink

    /**
     * ViewModels from default providers come from the injected factory, so the field must be
     * injected before any of them is requested.
     */
    override fun getDefaultViewModelProviderFactory() = viewModelFactory

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_main)

        removeSplashBackground()
        logAppLaunch()
        startNavigation()
        setupSubscriptionDevButton()
    }

    override fun onDestroy() {
        mutableActivityProvider.clear()
        super.onDestroy()
    }

    private fun setupSubscriptionDevButton() {
    }

    private fun removeSplashBackground() {
        window.setBackgroundDrawableResource(R.color.application_background)
    }

    private fun logAppLaunch() {
        val intent = getIntent()
        launchLogger.onIntent(intent)
    }

    /**
     * The launch intent is dispatched before command observation starts, and its data is cleared
     * only after both.
     */
    private fun startNavigation() {
        NavigationHolder.sharedNavigator?.leaveBreadcrumb("startNavigation")
        navigationDispatcher.handleIntent(getIntent())
        observeNavigationCommands()
        // Clearing the data means later readers of this intent no longer see the link that was
        // already dispatched.
        resetIntent()
    }

    private fun observeNavigationCommands() {
        navigationReceiver
            .getNavigationCommands()
            .observe(
                this,
                Observer<(NavController) -> Unit> {
                    AppLogger.log("command invoked")
                    // The controller is looked up each time a command runs, so the layout must
                    // contain nav_host_main.
                    it.invoke(Navigation.findNavController(this, R.id.nav_host_main))
                },
            )
    }

    override fun onResume() {
        super.onResume()
        // Setting the activity here as well as in onStart puts it back in the provider after a
        // pause that did not stop it.
        mutableActivityProvider.set(this)
    }

    override fun onStart() {
        super.onStart()
        mutableActivityProvider.set(this)
        // Passing true also tracks fragments nested inside child fragment managers.
        supportFragmentManager.registerFragmentLifecycleCallbacks(
            fragmentLifecycleLogging,
            true,
        )
    }

    override fun onPause() {
        super.onPause()
        mutableActivityProvider.clear()
    }

    override fun onStop() {
        mutableActivityProvider.clear()
        super.onStop()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleLogging)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        AppLogger.log("onNewIntent ${intent?.action}")
        // A view intent's link is dispatched; a null or non-view intent leaves the current intent
        // untouched.
        if (intent != null && intent.isViewIntent()) {
            // A new link is dispatched the same way as at launch, and then cleared from the
            // current intent.
            navigationDispatcher.handleIntent(intent)
            resetIntent()
        }
    }

    private fun resetIntent() {
        // The same intent object keeps its action and extras, and only its data is set to null.
        intent = intent.apply { data = null }
    }

    private fun onSubscriptionDevButtonClick(view: View) {
        SubscriptionDevMenuDialog().show(supportFragmentManager, "SubscriptionDevMenuDialog")
    }
}
