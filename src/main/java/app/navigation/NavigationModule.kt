/*
 * Binds both navigation interfaces to the single NavigationDispatcher, so commands posted through
 * the sink reach the source's observers.
 */
package app.navigation

import dagger.Module
import dagger.Provides

@Module
class NavigationModule {
    @Provides
    fun provideNavigationCommandSink(navigationDispatcher: NavigationDispatcher): NavigationCommandSink {
        return navigationDispatcher
    }

    @Provides
    fun provideNavigationCommandSource(navigationReceiver: NavigationDispatcher): NavigationCommandSource {
        return navigationReceiver
    }
}
