package app.navigation

class NavigationModule {
    /**
     * Both bindings return the same dispatcher, so sink and source share one command stream.
     */
    fun provideNavigationCommandSink(navigationDispatcher: NavigationDispatcher): NavigationCommandSink {
        return navigationDispatcher
    }

    fun provideNavigationCommandSource(navigationReceiver: NavigationDispatcher): NavigationCommandSource {
        return navigationReceiver
    }
}
