package app.di

import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelFactory

class ViewModelFactoryModule {

    /**
     * Exposes the concrete ViewModelFactory to callers that ask for the ViewModelProvider.Factory
     * interface.
     */
    fun provideViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory {
        return factory
    }
}
