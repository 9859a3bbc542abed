/*
 * Dagger module that exposes the app's ViewModelFactory under the ViewModelProvider.Factory type,
 * so code can inject the general interface.
 */
package app.di

import androidx.lifecycle.ViewModelProvider
import dagger.Module
import dagger.Provides
import viewmodel.ViewModelFactory

@Module
class ViewModelFactoryModule {

    @Provides
    fun provideViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory {
        return factory
    }
}
