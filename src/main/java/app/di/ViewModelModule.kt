package app.di

import androidx.lifecycle.ViewModel
import com.quaritor.learn.violin.view.core.fragment.TemplateViewModel
import com.quaritor.learn.violin.view.events.UIEventViewModel
import com.quaritor.learn.violin.viewmodel.lessoncomponents.TunerHelpViewModel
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
}
