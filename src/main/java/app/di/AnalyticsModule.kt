/*
 * Dagger module that gives the app its analytics service and its lifecycle and video trackers.
 * Only the analytics binding is scoped, so the graph builds one AnalyticsServiceImpl and shares
 * it, while each request for a tracker or for the video listener gets a new object.
 */
package app.di

import analytics.ActivityBreadcrumbCallbacks
import analytics.Analytics
import analytics.AnalyticsServiceImpl
import analytics.AppOpenTracker
import analytics.FragmentTracker
import analytics.VideoEventListener
import analytics.VideoMetadata
import analytics.VideoTracker
import android.content.Context
import com.quaritor.learn.violin.model.accounts.AccountsRepository
import com.quaritor.learn.violin.model.accounts.DeviceIdGenerator
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import schedulers.SchedulerProvider

/**
 * One Analytics for the whole app (constructing it starts the SDKs), and the lifecycle trackers
 * GlobalSpace and MainActivity register.
 */
@Module
class AnalyticsModule {

    @Provides
    @Singleton
    internal fun provideAnalytics(
        appContext: Context,
        scheduler: SchedulerProvider,
        accountsRepository: AccountsRepository,
        deviceId: DeviceIdGenerator
    ): Analytics = AnalyticsServiceImpl(appContext, scheduler, accountsRepository, deviceId)

    /**
     * Unscoped, so each injection gets a new callbacks object.
     */
    @Provides
    fun provideActivityBreadcrumbCallbacks(): ActivityBreadcrumbCallbacks = ActivityBreadcrumbCallbacks()

    @Provides
    fun provideAppOpenTracker(): AppOpenTracker = AppOpenTracker()

    @Provides
    fun provideFragmentTracker(): FragmentTracker = FragmentTracker()

    /**
     * Callers ask for the VideoEventListener interface and get a VideoTracker built around a new
     * VideoMetadata on each request.
     */
    @Provides
    fun provideVideoEventListener(): VideoEventListener = VideoTracker(VideoMetadata())
}
