/*
 * Serves component states from an in-memory map, which is filled lazily from
 * ComponentStatePersistence on first access and cleared for refilling by reloadStore. Adding an
 * attempt queues persistence on the IO scheduler and updates the cached state at once, so callers
 * get the new state without waiting for storage.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState
import schedulers.SchedulerProvider
import resettable.LazyDelegates
import resettable.LazyManager
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ComponentStateStoreImpl @Inject constructor(private val componentStatePersistence: ComponentStatePersistence,
                              val schedulerProvider: SchedulerProvider) : ComponentStateStore {
    private val lazyManager : LazyManager = LazyDelegates.newManager()

    /**
     * Copied into a mutable map so that cache updates never touch the map returned by persistence.
     * After lazyManager.reset, the next access reloads it.
     */
    private val componentStateStoreMapCache : MutableMap<String, ComponentState> by LazyDelegates.resettableLazy(lazyManager) {
        val map = mutableMapOf<String, ComponentState>()
        map.putAll(componentStatePersistence.getComponentStateMap())
        map
    }

    override fun addAttemptAndGetUpdatedComponentState(attempt : Attempt) : ComponentState {
        // Queued rather than awaited, so the returned state can come before the write finishes.
        persistAttempt(attempt)
        return synchronized(COMPONENT_STORE_LOCK) {
            // An id with no cached state starts from the default instance, so its first attempt
            // yields a state holding only that attempt.
            val initialState = (componentStateStoreMapCache[attempt.id] ?: ComponentState.getDefaultInstance()).toBuilder()
            val updatedComponentState = initialState.addAttempts(attempt).build()
            componentStateStoreMapCache.put(attempt.id, updatedComponentState)
            updatedComponentState
        }
    }

    @Synchronized
    override fun getComponentState(forId: String): ComponentState? {
        synchronized(COMPONENT_STORE_LOCK) {
            return componentStateStoreMapCache[forId]
        }
    }

    @Synchronized
    override fun reloadStore() {
        synchronized(COMPONENT_STORE_LOCK) {
            lazyManager.reset()
        }
    }

    private fun persistAttempt(attempt: Attempt) {
        schedulerProvider.io().scheduleDirect {
            componentStatePersistence.addNewAttempt(attempt)
        }
    }

    companion object {
        /**
         * A shared lock that guards every read, update and reset of the cache map.
         */
        private val COMPONENT_STORE_LOCK = Unit
    }
}
