/*
 * Starts a repository reload and returns at once without waiting for it; no result or error is
 * passed back, and the log line runs only after reload returns.
 */
package com.quaritor.learn.violin.model.state

import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import logging.AppLogger
import schedulers.SchedulerProvider
import javax.inject.Inject

class StateRefresherCommand @Inject constructor(
    private val stateRepository: StateRepository,
    private val schedulerProvider: SchedulerProvider
) {
    fun execute() {
        // Reloads the repository on a background scheduler
        schedulerProvider.io().scheduleDirect {
            stateRepository.reload()
            AppLogger.log("execution completed()")
        }
    }
}
