/*
 * Application entry point: it builds the dependency graph, injects its own fields and supplies the
 * WorkManager setup. The init block runs at construction, before any lifecycle call, so debug
 * logging is active early outside production. DaggerApplication's onCreate performs the injection,
 * so the lateinit fields can be read only after super.onCreate() returns. onCreate then hands the
 * injected Analytics object to NavigationHolder and registers the breadcrumb callbacks.
 */
package com.quaritor.learn.violin

import android.content.Context
import analytics.ActivityBreadcrumbCallbacks
import analytics.Analytics
import androidx.multidex.MultiDex
import androidx.work.Configuration
import app.di.DaggerAppComponent
import app.di.SubcomponentWorkerFactory
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import app.nav.NavigationHolder
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication
import java.util.concurrent.Executors
import javax.inject.Inject
import timber.log.Timber

class GlobalSpace : DaggerApplication(), Configuration.Provider {

    @Inject
    lateinit var customWorkerFactory: SubcomponentWorkerFactory

    @Inject
    lateinit var quaritorLogger: Analytics

    @Inject
    lateinit var activityLifecycleCallbacks: ActivityBreadcrumbCallbacks

    init {
        if (EnvironmentProvider.getEnvironment() != BuildEnvironment.production) {
            Timber.plant(Timber.DebugTree()) // Debug logging only outside production.
        }
    }

    // Builds the app component and injects this application into it.
    override fun applicationInjector(): AndroidInjector<out GlobalSpace> =
        DaggerAppComponent.builder().application(this).build().apply { inject(this@GlobalSpace) }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    override fun onCreate() {
        // Must run first: it injects the fields, and reading them before that throws
        // UninitializedPropertyAccessException.
        super.onCreate()
        NavigationHolder.sharedNavigator = quaritorLogger
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    /**
     * Relies on the injected worker factory, and each call creates a new fixed pool of two
     * threads.
     */
    override fun getWorkManagerConfiguration(): Configuration =
        Configuration.Builder()
            .setMinimumLoggingLevel(android.util.Log.INFO)
            .setWorkerFactory(customWorkerFactory)
            .setExecutor(Executors.newFixedThreadPool(2))
            .build()
}
