/*
 * Builds the two tuner view models, the playback stack each one drives, and the player load
 * control. PlaybackPresenter is unscoped, so each view model entry gets its own presenter with its
 * own FrameClock-driven conductor. The frequency service that the session factory creates is wired
 * to that same conductor. Both view models enter the shared ViewModel map, keyed by class,
 * alongside ViewModelModule's entries.
 */
package app.di

import analytics.TunerLogger
import android.content.Context
import androidx.lifecycle.ViewModel
import app.conductor.ConductorImpl
import app.conductor.FrameClock
import app.conductor.PlaybackPresenter
import app.navigation.NavigationCommandSink
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.music.components.ArrangementFrequencyEventService
import com.quaritor.learn.violin.music.components.ArrangementFrequencyEventServiceFactory
import com.quaritor.learn.violin.music.components.SessionComponentFactory
import com.quaritor.learn.violin.view.core.MAX_BUFFER_DURATION
import com.quaritor.learn.violin.view.core.MIN_BUFFER_DURATION
import com.quaritor.learn.violin.view.core.MIN_PLAYBACK_RESUME_BUFFER
import com.quaritor.learn.violin.view.core.MIN_PLAYBACK_START_BUFFER
import com.quaritor.learn.violin.viewmodel.lessoncomponents.MenuTunerViewModelFactory
import com.quaritor.learn.violin.viewmodel.lessoncomponents.MenuTunerViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.TunerViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.TunerViewModelFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Provider
import schedulers.SchedulerProvider
import viewmodel.ViewModelKey

/**
 * The tuners' view models and what they play through: each tuner gets a presenter of its own, with
 * its own conductor and the frequency service listening to the microphone on it. The video dialog
 * the tuners open gets a load control per player.
 */
@Module
class TunerModule {

    /**
     * Nothing here is scoped. Each request, one per view model built, makes a new clock,
     * conductor, component factory and presenter, so two tuners never share a conductor.
     */
    @Provides
    fun providePlaybackPresenter(
        context: Context,
        schedulerProvider: SchedulerProvider,
        stackDebouncer: StackDebouncer,
        audioLogUploader: AudioLogUploader,
        stateRepository: StateRepository,
        tunerLogger: TunerLogger
    ): PlaybackPresenter {
        // The conductor is built first because the provider lambda below captures it. The service
        // that lambda later creates and the presenter therefore drive the same conductor.
        val conductor = ConductorImpl(FrameClock(), schedulerProvider, stackDebouncer)
        // The map has a single key. The lambda does not run now; it runs each time the factory
        // calls get() on this Provider, and each run goes through
        // ArrangementFrequencyEventServiceFactory.newInstance with this module's context and
        // debouncer.
        val components = SessionComponentFactory(mapOf(ArrangementFrequencyEventService::class.java to Provider<ArrangementComponent> {
            ArrangementFrequencyEventServiceFactory.newInstance(schedulerProvider, context, stackDebouncer, conductor)
        }))
        return PlaybackPresenter(conductor, components, audioLogUploader, stateRepository, schedulerProvider, tunerLogger)
    }

    @Provides
    @IntoMap
    @ViewModelKey(TunerViewModel::class)
    fun provideTunerViewModel(
        context: Context,
        contentManager: ContentManager,
        stateRepository: StateRepository,
        stackDebouncer: StackDebouncer,
        playbackPresenter: PlaybackPresenter,
        schedulerProvider: SchedulerProvider,
        tunerLogger: TunerLogger,
        navigationDispatcher: NavigationCommandSink
    ): ViewModel = TunerViewModelFactory.newInstance(
        context, contentManager, stateRepository, stackDebouncer, playbackPresenter, schedulerProvider, tunerLogger, navigationDispatcher
    )

    /**
     * This entry takes the same inputs as TunerViewModel's, but Dagger resolves PlaybackPresenter
     * again for it. The menu tuner therefore gets a presenter and conductor separate from
     * TunerViewModel's.
     */
    @Provides
    @IntoMap
    @ViewModelKey(MenuTunerViewModel::class)
    fun provideMenuTunerViewModel(
        context: Context,
        contentManager: ContentManager,
        stateRepository: StateRepository,
        stackDebouncer: StackDebouncer,
        playbackPresenter: PlaybackPresenter,
        schedulerProvider: SchedulerProvider,
        tunerLogger: TunerLogger,
        navigationDispatcher: NavigationCommandSink
    ): ViewModel = MenuTunerViewModelFactory.newInstance(
        context, contentManager, stateRepository, stackDebouncer, playbackPresenter, schedulerProvider, tunerLogger, navigationDispatcher
    )

    /**
     * Unscoped, so each injection gets a new LoadControl from a new builder. The builder's
     * arguments, all in milliseconds, are the minimum buffer, the maximum buffer, the buffer
     * needed to start playback and the buffer needed to resume after a rebuffer.
     */
    @Provides
    fun provideLoadControl(): LoadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(MIN_BUFFER_DURATION, MAX_BUFFER_DURATION, MIN_PLAYBACK_START_BUFFER, MIN_PLAYBACK_RESUME_BUFFER)
        .build()
}
