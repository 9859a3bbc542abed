/*
 * Dagger component that joins the listed modules into one singleton-scoped graph. Because it
 * extends AndroidInjector<GlobalSpace>, the graph can fill the application's @Inject fields, and
 * AndroidSupportInjectionModule supplies the injector maps that support fragments and activities
 * use.
 */
package app.di

import android.app.Application
import app.di.model.AppModule
import app.navigation.NavigationModule
import com.quaritor.learn.violin.GlobalSpace
import com.quaritor.learn.violin.di.ConstantsModule
import com.quaritor.learn.violin.model.repository.songs.SongsModule
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import javax.inject.Singleton

/**
 * The application's graph; GlobalSpace builds it from the Application and injects itself.
 */
@Singleton
@Component(
    modules = [
        AndroidSupportInjectionModule::class,
        ApplicationComponent::class,
        ConstantsModule::class,
        NetworkModule::class,
        ApiServiceModule::class,
        StorageModule::class,
        AppModule::class,
        AnalyticsModule::class,
        ViewModelFactoryModule::class,
        ViewModelModule::class,
        NavigationModule::class,
        WorkerFactoryModule::class,
        ScreenBindingModule::class,
        TunerModule::class,
        ExerciseModule::class,
        OnboardingModule::class,
        SongsModule::class,
        PrivateLessonsModule::class,
    ]
)
interface AppComponent : AndroidInjector<GlobalSpace> {

    /**
     * build() needs application() to be called first; that Application is the root from which
     * ApplicationComponent derives the Context used across the graph.
     */
    @Component.Builder
    interface Builder {
        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }
}
