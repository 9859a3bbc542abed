package com.quaritor.learn.violin.music.components

import javax.inject.Provider

/**
 * One factory per practice session: the first request for a component class builds it from its
 * provider, and later requests get that same instance, so the session, the playboard or sheet music
 * controller and the tuner share one scoring, metronome and frequency component.
 */
class SessionComponentFactory(
    private val providers: Map<Class<*>, @JvmSuppressWildcards Provider<ArrangementComponent>>
) : ArrangementComponent.ComponentFactory {

    private val instances = HashMap<Class<*>, ArrangementComponent>()

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T : ArrangementComponent?> create(modelClass: Class<T>): T =
        instances.getOrPut(modelClass) {
            providers[modelClass]?.get() ?: throw IllegalArgumentException("No provider for $modelClass")
        } as T
}
