/*
 * Dagger module that puts the exercise screens' view models into the ViewModel map and wires them
 * to a per-exercise ExerciseEngine held by the singleton ExerciseEngines. The exercise provider
 * starts an engine, and the playboard and sheet music providers take whichever engine is current.
 * The order in which these providers run therefore decides which engine a child view model ends up
 * on.
 */
package app.di

import analytics.ExerciseAnalytics
import analytics.VideoEventListener
import android.content.Context
import androidx.lifecycle.ViewModel
import com.quaritor.learn.violin.model.audio.AssetDownloader
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.viewmodel.lessoncomponents.ExerciseViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.ExerciseViewModelFactory
import com.quaritor.learn.violin.viewmodel.lessoncomponents.PlayboardViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.PlayboardViewModelFactory
import com.quaritor.learn.violin.viewmodel.lessoncomponents.SheetMusicViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.SheetMusicViewModelFactory
import com.quaritor.learn.violin.viewmodel.lessoncomponents.VideoSequenceViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.VideoSequenceViewModelFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import schedulers.SchedulerProvider
import viewmodel.ViewModelKey

/**
 * The exercise screen's view models (the exercise shell, its playboard and sheet music) on one
 * engine per exercise, and the guidance video sequence's view model.
 */
@Module
class ExerciseModule {

    /**
     * Unscoped, so each get() on ExerciseEngines' Provider builds a new engine. autoRun is an
     * unqualified Boolean, so the graph must hold exactly one such binding or Dagger reports a
     * conflict.
     */
    @Provides
    fun provideExerciseEngine(
        context: Context,
        schedulerProvider: SchedulerProvider,
        stackDebouncer: StackDebouncer,
        audioLogUploader: AudioLogUploader,
        stateRepository: StateRepository,
        contentManager: ContentManager,
        assetDownloader: AssetDownloader,
        autoRun: Boolean
    ): ExerciseEngine = ExerciseEngine(
        context, schedulerProvider, stackDebouncer, audioLogUploader, stateRepository, contentManager, assetDownloader, autoRun
    )

    /**
     * Unscoped: the exercise and sheet music view models each receive their own ExerciseAnalytics.
     */
    @Provides
    fun provideExerciseAnalytics(context: Context): ExerciseAnalytics = ExerciseAnalytics(context)

    /**
     * Each call starts a new engine, so the exercise view model has to be created before its
     * playboard or sheet music view model for them to share one.
     */
    @Provides
    @IntoMap
    @ViewModelKey(ExerciseViewModel::class)
    fun provideExerciseViewModel(
        contentManager: ContentManager,
        context: Context,
        stackDebouncer: StackDebouncer,
        schedulerProvider: SchedulerProvider,
        engines: ExerciseEngines,
        exerciseAnalytics: ExerciseAnalytics
    ): ViewModel {
        // startNew replaces the engine that ExerciseEngines reports as current.
        val engine = engines.startNew()
        // Passes the engine's session, bounds relay, offset streams and configuration store, the
        // same instances the child view models below receive.
        return ExerciseViewModelFactory.newInstance(
            contentManager, context, stackDebouncer, schedulerProvider, engine.practiceSession,
            engine.screenBoundsRelay, exerciseAnalytics, engine.offsetStreams, engine.configurationStore
        )
    }

    @Provides
    @IntoMap
    @ViewModelKey(PlayboardViewModel::class)
    fun providePlayboardViewModel(contentManager: ContentManager, context: Context, engines: ExerciseEngines): ViewModel {
        // current() starts an engine if none exists yet, so a playboard created first gets an
        // engine that the next exercise view model will replace.
        val engine = engines.current()
        // Reading playbackController here triggers its lazy construction on this engine.
        return PlayboardViewModelFactory.newInstance(contentManager, context, engine.playbackController, engine.practiceSession)
    }

    @Provides
    @IntoMap
    @ViewModelKey(SheetMusicViewModel::class)
    fun provideSheetMusicViewModel(
        context: Context,
        contentManager: ContentManager,
        stackDebouncer: StackDebouncer,
        schedulerProvider: SchedulerProvider,
        engines: ExerciseEngines,
        exerciseAnalytics: ExerciseAnalytics
    ): ViewModel {
        // Uses the same current() fallback as the playboard provider.
        val engine = engines.current()
        // Reading sheetMusicController triggers its lazy construction; screenBoundsRelay is the
        // same instance the exercise view model holds.
        return SheetMusicViewModelFactory.newInstance(
            context, contentManager, stackDebouncer, schedulerProvider, engine.sheetMusicController,
            engine.practiceSession, exerciseAnalytics, engine.screenBoundsRelay
        )
    }

    /**
     * Not tied to any engine; it needs only content, state and the VideoTracker that
     * AnalyticsModule provides.
     */
    @Provides
    @IntoMap
    @ViewModelKey(VideoSequenceViewModel::class)
    fun provideVideoSequenceViewModel(
        contentManager: ContentManager,
        stateRepository: StateRepository,
        videoEventListener: VideoEventListener
    ): ViewModel = VideoSequenceViewModelFactory.newInstance(contentManager, stateRepository, videoEventListener)
}
