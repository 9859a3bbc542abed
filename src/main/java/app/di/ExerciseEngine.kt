/*
 * Builds the objects for a single exercise by hand rather than through Dagger. One ConductorImpl
 * is created first and passed into every component, controller and session, so all of them run on
 * the same clock and debouncer. The component map gives the factory Provider lambdas rather than
 * instances, so none of those components is constructed along with the engine. ExerciseEngines
 * keeps the most recently started engine, so child view models created later for the same screen
 * reuse it instead of building a second conductor.
 */
package app.di

import android.content.Context
import app.conductor.ArrangementPlaybackController
import app.conductor.ConductorImpl
import app.conductor.ConfigurationStore
import app.conductor.FrameClock
import app.conductor.PracticeSession
import app.conductor.ScreenBoundsRelay
import app.conductor.SheetMusicController
import app.music.GradedNoteEmitter
import app.music.SheetMusicFormatter
import com.quaritor.learn.violin.model.audio.AssetDownloader
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.music.components.ActiveArrangementEvents
import com.quaritor.learn.violin.music.components.ArrangementComponent
import com.quaritor.learn.violin.music.components.ArrangementFrequencyEventService
import com.quaritor.learn.violin.music.components.ArrangementFrequencyEventServiceFactory
import com.quaritor.learn.violin.music.components.AudioOutputEngine
import com.quaritor.learn.violin.music.components.AudioOutputEngineFactory
import com.quaritor.learn.violin.music.components.BackTrackComponent
import com.quaritor.learn.violin.music.components.CountdownComponent
import com.quaritor.learn.violin.music.components.DownloadManagerFactory
import com.quaritor.learn.violin.music.components.MetronomeAudioComponent
import com.quaritor.learn.violin.music.components.MetronomeComponent
import com.quaritor.learn.violin.music.components.MusicComponentFactory
import com.quaritor.learn.violin.music.components.MusicPlayerFactory
import com.quaritor.learn.violin.music.components.MusicScoreFactory
import com.quaritor.learn.violin.music.components.NoteScoringComponent
import com.quaritor.learn.violin.music.components.OffsetStreams
import com.quaritor.learn.violin.music.components.PlaybackControllerFactory
import com.quaritor.learn.violin.music.components.PlaybackEventFactory
import com.quaritor.learn.violin.music.components.ScoreViewerFactory
import com.quaritor.learn.violin.music.components.SessionComponentFactory
import com.quaritor.learn.violin.music.model.Verovio
import com.quaritor.learn.violin.view.lessoncomponents.playboard.MetronomePlayboardDrawingController_Factory
import com.quaritor.learn.violin.view.lessoncomponents.playboard.ShredboardDrawingController_Factory
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import schedulers.SchedulerProvider

/**
 * One exercise's engine: a conductor, the components on it (one of each class), the practice
 * session, and the playboard or sheet music controller, built only when its screen asks for it.
 */
class ExerciseEngine(
    context: Context,
    schedulerProvider: SchedulerProvider,
    stackDebouncer: StackDebouncer,
    audioLogUploader: AudioLogUploader,
    stateRepository: StateRepository,
    contentManager: ContentManager,
    assetDownloader: AssetDownloader,
    autoRun: Boolean,
) {
    /**
     * Declared first because the initialisers below read it; Kotlin runs property initialisers in
     * declaration order.
     */
    val conductor = ConductorImpl(FrameClock(), schedulerProvider, stackDebouncer)
    /**
     * offsetStreams, configurationStore and screenBoundsRelay are public, so ExerciseModule can
     * give the same instances to the exercise view model and to its child view models.
     */
    val offsetStreams = OffsetStreams(schedulerProvider)
    val configurationStore = ConfigurationStore(schedulerProvider)
    val screenBoundsRelay = ScreenBoundsRelay()

    /**
     * Each key is a component class and each value a lambda over this engine's constructor
     * parameters and conductor. A component created later therefore still uses this engine's
     * conductor. A lookup by class returns whatever that lambda builds, so NoteScoringComponent,
     * for example, comes from PlaybackControllerFactory.
     */
    private val components = SessionComponentFactory(mapOf<Class<*>, Provider<ArrangementComponent>>(
        AudioOutputEngine::class.java to Provider { AudioOutputEngineFactory.newInstance(schedulerProvider, context, conductor) },
        NoteScoringComponent::class.java to Provider {
            // autoRun, a plain Boolean taken from the graph, is passed only to this component.
            PlaybackControllerFactory.newInstance(GradedNoteEmitter(), schedulerProvider, stateRepository, conductor, autoRun)
        },
        ArrangementFrequencyEventService::class.java to Provider {
            // The frequency service also gets the app-wide StackDebouncer, the same instance the
            // conductor holds.
            ArrangementFrequencyEventServiceFactory.newInstance(schedulerProvider, context, stackDebouncer, conductor)
        },
        MetronomeAudioComponent::class.java to Provider { DownloadManagerFactory.newInstance(context, schedulerProvider, conductor) },
        MetronomeComponent::class.java to Provider { MusicScoreFactory.newInstance(schedulerProvider, conductor) },
        BackTrackComponent::class.java to Provider { MusicPlayerFactory.newInstance(context, schedulerProvider, assetDownloader, conductor) },
        CountdownComponent::class.java to Provider { PlaybackEventFactory.newInstance(schedulerProvider, conductor) },
        ActiveArrangementEvents::class.java to Provider { MusicComponentFactory.newInstance(schedulerProvider, conductor) },
    ))

    /**
     * Built eagerly, so the session exists as soon as the engine does and shares offsetStreams and
     * configurationStore with the exercise view model.
     */
    val practiceSession = PracticeSession(
        conductor, components, audioLogUploader, stateRepository, contentManager, schedulerProvider,
        offsetStreams, configurationStore
    )

    /**
     * Lazy, so the playboard controller and its two drawing controllers are built only when a
     * PlayboardViewModel reads this property; an engine used only for sheet music never builds
     * them. Kotlin's default lazy is synchronized, so concurrent first reads get one instance.
     */
    val playbackController: ArrangementPlaybackController by lazy {
        ArrangementPlaybackController(
            conductor, components, schedulerProvider, screenBoundsRelay, offsetStreams, contentManager, stateRepository,
            MetronomePlayboardDrawingController_Factory.newInstance(context, schedulerProvider, conductor),
            ShredboardDrawingController_Factory.newInstance(context, schedulerProvider, conductor)
        )
    }

    /**
     * Also lazy: the Verovio renderer and SheetMusicFormatter are built only when a
     * SheetMusicViewModel asks for this controller.
     */
    val sheetMusicController: SheetMusicController by lazy {
        SheetMusicController(
            conductor, components, offsetStreams, stateRepository, contentManager, schedulerProvider,
            ScoreViewerFactory.newInstance(context, schedulerProvider, assetDownloader, conductor, Verovio(context), SheetMusicFormatter(context))
        )
    }
}

/**
 * The exercise view model starts a new engine; the playboard and sheet music view models of its
 * child screen join the one it started.
 */
@Singleton
class ExerciseEngines @Inject constructor(private val engines: Provider<ExerciseEngine>) {
    /**
     * The most recently started engine; null until the first call to startNew or current.
     */
    private var current: ExerciseEngine? = null

    /**
     * engines.get() builds a new ExerciseEngine, because provideExerciseEngine is unscoped. The
     * new engine replaces current, and this class keeps no reference to the previous one.
     */
    @Synchronized
    fun startNew(): ExerciseEngine = engines.get().also { current = it }

    /**
     * If no exercise has started, a child view model still gets an engine, because this starts
     * one. Both methods lock the same monitor, so a startNew cannot interleave with this check.
     * For example, exercise A starts E1 and its playboard gets E1; exercise B then starts E2, and
     * any later current() returns E2.
     */
    @Synchronized
    fun current(): ExerciseEngine = current ?: startNew()
}
