/*
 * Declares the ViewModel map keyed by class and fills it with one entry per view model. Most
 * entries are @Binds, which hand the map a class that Dagger already knows how to build. The
 * levels screen uses a provider in the companion object because it needs one extra argument
 * computed when it is created. TunerModule's @IntoMap entries have the same key and value types,
 * so they land in this same map.
 */
package app.di

import androidx.lifecycle.ViewModel
import com.quaritor.learn.violin.view.core.fragment.TemplateViewModel
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.TunerHelpViewModel
import abtest.ActivationCueTest
import android.content.Context
import app.di.viewmodel.ContentLevelsViewModelFactory
import app.misc.CacheCleaner
import app.navigation.NavigationCommandSink
import com.quaritor.learn.violin.model.privatelessons.PrivateLessonsStateManager
import com.quaritor.learn.violin.model.repository.interfaces.content.LevelsContentRepository
import com.quaritor.learn.violin.model.repository.interfaces.content.UserSelectionManager
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.viewmodel.HomeViewModel
import com.quaritor.learn.violin.viewmodel.SettingsViewModel
import com.quaritor.learn.violin.viewmodel.content.ContentLevelsViewModel
import com.quaritor.learn.violin.viewmodel.content.CourseViewModel
import com.quaritor.learn.violin.viewmodel.content.LessonEndViewModel
import com.quaritor.learn.violin.viewmodel.content.LevelViewModel
import com.quaritor.learn.violin.viewmodel.content.PlayLessonViewModel
import com.quaritor.learn.violin.viewmodel.paywall.PaywallViewModel
import com.quaritor.learn.violin.viewmodel.paywall.SubscriptionDevMenuViewModel
import com.quaritor.learn.violin.viewmodel.songs.SongsViewModel
import dagger.Provides
import schedulers.SchedulerProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import dagger.multibindings.Multibinds
import viewmodel.ViewModelKey

/**
 * The view models ViewModelFactory can create, one entry each.
 */
@Module
abstract class ViewModelModule {

    @Multibinds
    abstract fun viewModels(): Map<Class<out ViewModel>, ViewModel>

    @Binds
    @IntoMap
    @ViewModelKey(UIEventViewModel::class)
    abstract fun bindUIEventViewModel(viewModel: UIEventViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TemplateViewModel::class)
    abstract fun bindTemplateViewModel(viewModel: TemplateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(TunerHelpViewModel::class)
    abstract fun bindTunerHelpViewModel(viewModel: TunerHelpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HomeViewModel::class)
    abstract fun bindHomeViewModel(viewModel: HomeViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    abstract fun bindSettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LevelViewModel::class)
    abstract fun bindLevelViewModel(viewModel: LevelViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(CourseViewModel::class)
    abstract fun bindCourseViewModel(viewModel: CourseViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LessonControllerViewModel::class)
    abstract fun bindLessonControllerViewModel(viewModel: LessonControllerViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PlayLessonViewModel::class)
    abstract fun bindPlayLessonViewModel(viewModel: PlayLessonViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LessonEndViewModel::class)
    abstract fun bindLessonEndViewModel(viewModel: LessonEndViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PaywallViewModel::class)
    abstract fun bindPaywallViewModel(viewModel: PaywallViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SubscriptionDevMenuViewModel::class)
    abstract fun bindSubscriptionDevMenuViewModel(viewModel: SubscriptionDevMenuViewModel): ViewModel

    /**
     * A lookup matches the key class, not the method name, and the entries have no order.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SongsViewModel::class)
    abstract fun bindSongsViewModel(viewModel: SongsViewModel): ViewModel

    companion object {
        /**
         * The levels screen also takes the activation-cue variant this install is bucketed into.
         */
        @Provides
        @IntoMap
        @ViewModelKey(ContentLevelsViewModel::class)
        fun provideContentLevelsViewModel(
            context: Context,
            levelsContentRepository: LevelsContentRepository,
            selectionManager: UserSelectionManager,
            stateRepository: StateRepository,
            schedulerProvider: SchedulerProvider,
            navigationDispatcher: NavigationCommandSink,
            privateLessonsStateManager: PrivateLessonsStateManager,
            cacheCleaner: CacheCleaner
        ): ViewModel = ContentLevelsViewModelFactory.createContentLevelsViewModel(
            context, levelsContentRepository, selectionManager, stateRepository, schedulerProvider,
            navigationDispatcher, privateLessonsStateManager, cacheCleaner, ActivationCueTest.resolveVariant(context)
        )
    }
}
