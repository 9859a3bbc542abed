/*
 * Two operations for persisting component state: record one new attempt, and read every component
 * state keyed by string id.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState

/**
 * Interface defining methods to persist component states
 */
interface ComponentStatePersistence {
    fun addNewAttempt(attempt: Attempt)
    fun getComponentStateMap(): Map<String, ComponentState>
}
