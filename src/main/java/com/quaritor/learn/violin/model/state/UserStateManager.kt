/*
 * Guards a component state store with one shared lock. Lookups read straight from the store. Each
 * saved attempt is stamped with the current time, passed through sanitizeIds and added to the
 * store, and the updated component state is then published to observers.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.proto.internal.sanitizeIds
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import io.reactivex.Single
import util.nowIso
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserStateManager @Inject constructor(private val componentStateStore: ComponentStateStore) : StateManager {

    /**
     * Publishes without replay, so observers only get states emitted after they subscribe.
     */
    private val lastUpdatedComponentState = PublishSubject.create<State.ComponentState>()

    override fun getLessonComponentState(componentId: String): State.ComponentState? {
        return synchronized(STATE_MANAGER_LOCK) {
            componentStateStore.getComponentState(componentId)
        }
    }

    override fun save(attempt: State.Attempt) {
        val attemptedAt = nowIso()
        val updatedAttempt = attempt
                .toBuilder()
                .setTimestamp(attemptedAt)
                .build()
                .sanitizeIds()

        synchronized(STATE_MANAGER_LOCK) {
            val newState = componentStateStore.addAttemptAndGetUpdatedComponentState(updatedAttempt)
            // Emitting inside the lock keeps observers seeing states in the same order the store
            // applied them.
            lastUpdatedComponentState.onNext(newState)
        }
    }

    override fun observeLastUpdatedComponentStates(): Observable<State.ComponentState> {
        return lastUpdatedComponentState
    }

    override fun refresh(): Single<Boolean> {
        return Single.create { emitter ->
            synchronized(STATE_MANAGER_LOCK) {
                // Observers get the empty default state before the store reloads, and the Single
                // succeeds only after both steps finish.
                lastUpdatedComponentState.onNext(State.ComponentState.getDefaultInstance())
                componentStateStore.reloadStore()
            }

            emitter.onSuccess(true)
        }
    }

    companion object {
        private val STATE_MANAGER_LOCK = Unit
    }

}
