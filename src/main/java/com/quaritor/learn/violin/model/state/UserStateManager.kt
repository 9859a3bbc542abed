package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.proto.internal.sanitizeIds
import m9.b_2
import p8.i_2
import p8.o_2
import util.DateUtils

class UserStateManager(private val componentStateStore: ComponentStateStore) : StateManager {

    private val lastUpdatedComponentState = b_2.P<State.ComponentState>()

    override fun getLessonComponentState(componentId: String): State.ComponentState {
        return synchronized(STATE_MANAGER_LOCK) {
            componentStateStore.getComponentState(componentId)
        }
    }

    override fun save(attempt: State.Attempt) {
        // This timestamp replaces any timestamp already set on the incoming attempt.
        val attemptedAt = DateUtils.nowIso()
        val updatedAttempt = attempt
                .toBuilder()
                .setTimestamp(attemptedAt)
                .build()
                .sanitizeIds()

        // Updating the store and emitting under one lock keeps observers seeing states in the same
        // order the store applied the attempts.
        synchronized(STATE_MANAGER_LOCK) {
            val newState = componentStateStore.addAttemptAndGetUpdatedComponentState(updatedAttempt)
            lastUpdatedComponentState.onNext(newState)
        }
    }

    override fun observeLastUpdatedComponentStates(): i_2<State.ComponentState> {
        return lastUpdatedComponentState
    }

    override fun refresh(): o_2<Boolean> {
        return o_2.c { emitter ->
            synchronized(STATE_MANAGER_LOCK) {
                // Observers get a default ComponentState before the store reloads.
                lastUpdatedComponentState.onNext(State.ComponentState.getDefaultInstance())
                componentStateStore.reloadStore()
            }

            // True is emitted only after the reload has returned.
            emitter.onSuccess(true)
        }
    }

    companion object {
        /**
         * Unit is a single shared object, so every UserStateManager locks on the same monitor.
         */
        private val STATE_MANAGER_LOCK = Unit
    }

}
