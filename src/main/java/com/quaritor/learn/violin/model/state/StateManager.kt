/*
 * Gives access to stored attempt state: look up a component's state by id, watch updated component
 * states, save attempts, and refresh asynchronously with a Boolean result.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState
import io.reactivex.Observable
import io.reactivex.Single

interface StateManager {
    /**
     * Returns null when no state is stored for the id; the lesson state builder skips such ids.
     */
    fun getLessonComponentState(componentId: String): ComponentState?

    fun observeLastUpdatedComponentStates(): Observable<ComponentState>

    fun save(attempt: Attempt)

    fun refresh(): Single<Boolean>
}
