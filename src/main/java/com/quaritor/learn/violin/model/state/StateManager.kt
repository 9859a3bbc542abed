package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State.Attempt
import com.quaritor.learn.violin.model.proto.api.state.State.ComponentState
import p8.i_2
import p8.o_2

interface StateManager {
    /**
     * Returns null when nothing is stored for this id.
     */
    fun getLessonComponentState(componentId: String): ComponentState?

    fun observeLastUpdatedComponentStates(): i_2<ComponentState>

    fun save(attempt: Attempt)

    /**
     * Emits whether refreshing succeeded.
     */
    fun refresh(): o_2<Boolean>
}
