/*
 * Dagger module that maps the app's interfaces to concrete classes and derives a few values from
 * the Application. Most methods return the injected implementation, which Dagger builds through
 * that class's own constructor. StackDebouncer is the only binding here scoped @Singleton.
 * ContentRepositoryImpl backs three repository interfaces and UserContentSelectionManager backs
 * two. Whether those bindings share one instance depends on the scope annotations of those
 * classes, because the binding methods carry none.
 */
package app.di

import android.app.Application
import android.content.Context
import app.misc.BuildEnvironment
import app.misc.EnvironmentProvider
import com.quaritor.learn.violin.model.audio.AssetDownloader
import com.quaritor.learn.violin.model.audio.AssetDownloaderImp
import com.quaritor.learn.violin.model.audio.AudioLogMetadata
import com.quaritor.learn.violin.model.audio.AudioLogUploader
import com.quaritor.learn.violin.model.audio.AudioLogUploaderImp
import com.quaritor.learn.violin.model.repository.ContentDownloaderImpl
import com.quaritor.learn.violin.model.repository.ContentRepositoryImpl
import com.quaritor.learn.violin.model.repository.UserContentSelectionManager
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentDownloader
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.StackDebouncerImpl
import com.quaritor.learn.violin.model.repository.interfaces.content.CourseContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelsContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.state.ComponentStatePersistence
import com.quaritor.learn.violin.model.state.ComponentStatePersistenceBox
import com.quaritor.learn.violin.model.state.ComponentStateStore
import com.quaritor.learn.violin.model.state.ComponentStateStoreImpl
import com.quaritor.learn.violin.model.state.ContentStateImpl
import com.quaritor.learn.violin.model.state.StateManager
import com.quaritor.learn.violin.model.state.StateRepositoryImpl
import com.quaritor.learn.violin.model.state.UserStateManager
import com.quaritor.learn.violin.model.state.interfaces.ContentState
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.model.subscription.RenewalsResolver
import com.quaritor.learn.violin.model.subscription.StudentRenewalsResolver
import com.quaritor.learn.violin.model.subscription.TesterRenewalsResolver
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepository
import com.quaritor.learn.violin.model.repository.privatelessons.TeacherRepositoryImpl
import com.squareup.picasso.Picasso
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

/**
 * Application-wide bindings: the application context, its label, and the interfaces the content
 * and audio classes are used through.
 */
@Module
class ApplicationComponent {

    /**
     * Upcasts the bound Application, so any class that asks for a plain Context gets the
     * application context and never an activity.
     */
    @Provides
    fun applicationContext(application: Application): Context = application

    /**
     * Reads the label from the manifest's application entry on each request; loadLabel falls back
     * to the package name when no label is set.
     */
    @Provides
    @Named("appName")
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /**
     * Callers depend on AssetDownloader while Dagger constructs AssetDownloaderImp; the same
     * pattern repeats for the bindings below.
     */
    @Provides
    fun bindAssetDownloader(impl: AssetDownloaderImp): AssetDownloader = impl

    @Provides
    fun bindAudioLogUploader(impl: AudioLogUploaderImp): AudioLogUploader = impl

    /**
     * The metadata every audio log upload starts from: content side, install id and app version.
     */
    @Provides
    fun createAudioLogMetadata(
        @Named("experimentContentSide") side: String,
        quaritorId: String,
        context: Context
    ): AudioLogMetadata = AudioLogMetadata().apply {
        // Taken from a @Named binding, so if no "experimentContentSide" provider exists, Dagger
        // reports the error when the graph is compiled.
        this.side = side
        // quaritorId is an unqualified String binding, separate from the @Named strings such as
        // appName.
        this.quaritorID = quaritorId
        // Looks up this app's own package info each time metadata is provided, so the metadata
        // carries the installed version name.
        version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    @Provides
    fun bindContentDownloader(impl: ContentDownloaderImpl): ContentDownloader = impl

    /**
     * ContentManager and UserSelectionManager (below) both resolve to UserContentSelectionManager.
     */
    @Provides
    fun bindContentManager(manager: UserContentSelectionManager): ContentManager = manager

    /**
     * CourseContentRepository, LevelsContentRepository and LevelContentRepository all resolve to
     * ContentRepositoryImpl.
     */
    @Provides
    fun bindCourseContentRepository(impl: ContentRepositoryImpl): CourseContentRepository = impl

    @Provides
    fun bindLevelsContentRepository(impl: ContentRepositoryImpl): LevelsContentRepository = impl

    @Provides
    fun bindLevelContentRepository(impl: ContentRepositoryImpl): LevelContentRepository = impl

    @Provides
    fun bindUserSelectionManager(manager: UserContentSelectionManager): UserSelectionManager = manager

    /**
     * The scope belongs to the binding: every StackDebouncer injection in the app gets the same
     * StackDebouncerImpl, and ExerciseEngine passes that instance to its conductor and its
     * frequency service.
     */
    @Provides
    @Singleton
    fun bindStackDebouncer(impl: StackDebouncerImpl): StackDebouncer = impl

    @Provides
    fun bindStateRepository(impl: StateRepositoryImpl): StateRepository = impl

    /**
     * StateManager resolves to UserStateManager.
     */
    @Provides
    fun bindStateManager(manager: UserStateManager): StateManager = manager

    @Provides
    fun bindContentState(impl: ContentStateImpl): ContentState = impl

    @Provides
    fun bindComponentStateStore(impl: ComponentStateStoreImpl): ComponentStateStore = impl

    /**
     * ComponentStatePersistence is backed by ComponentStatePersistenceBox.
     */
    @Provides
    fun bindComponentStatePersistence(box: ComponentStatePersistenceBox): ComponentStatePersistence = box

    /**
     * Renewals are recorded only outside production, for testers.
     */
    @Provides
    fun createRenewalsResolver(
        studentResolver: StudentRenewalsResolver,
        testerResolver: TesterRenewalsResolver
    ): RenewalsResolver =
        if (EnvironmentProvider.getEnvironment() == BuildEnvironment.production) studentResolver else testerResolver

    /**
     * Also consumed by PrivateLessonsModule's teacher screens.
     */
    @Provides
    fun bindTeacherRepository(impl: TeacherRepositoryImpl): TeacherRepository = impl

    /**
     * The app's one image loader, the same one the list items take from Picasso.get().
     */
    @Provides
    fun providePicasso(): Picasso = Picasso.get()
}
