package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import je.a_2
import m6.SchedulerProvider

class StateRefresherCommand(
    private val stateRepository: StateRepository,
    private val schedulerProvider: SchedulerProvider
) {
    fun execute() {
        // Reloads the repository on a background scheduler
        schedulerProvider.io().c {
            stateRepository.reload()
            // This is logged only after reload returns without throwing.
            a_2.a.a("execution completed()")
        }
    }
}
