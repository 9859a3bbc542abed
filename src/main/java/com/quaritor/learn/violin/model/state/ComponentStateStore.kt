package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState

/**
 * Pulls together data able to insert attempts to persistence and a cache for quick retrieval.
 */
interface ComponentStateStore {
    /**
     * Stores an attempt to persistence and the cache.
     *
     * @param attempt the attempt to store.
     * @return the ComponentState that the attempt was added to.
     */
    fun addAttemptAndGetUpdatedComponentState(attempt : Attempt): ComponentState

    /**
     * Gets the ComponentState of an id from either persistence or cache.
     *
     * @param [forId] the id of the ComponentState.
     * @return the component state if found.
     */
    fun getComponentState(forId: String): ComponentState?

    /**
     * Reloads the data in the cache.
     */
    fun reloadStore()
}
