/*
 * Tuner view model for the menu: it passes every dependency to TunerViewModel unchanged. During
 * construction it then pushes the component from menuTunerComponent() through onComponentInternal,
 * instead of waiting for one from the content stream.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import android.annotation.SuppressLint
import android.content.Context
import analytics.TunerLogger
import app.conductor.PlaybackPresenter
import app.navigation.NavigationCommandSink
import logging.AppLogger
import schedulers.SchedulerProvider
import com.quaritor.learn.violin.model.repository.StackDebouncer
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.menuTunerComponent
import com.quaritor.learn.violin.model.state.interfaces.StateRepository

@SuppressLint("StaticFieldLeak")
class MenuTunerViewModel(
    context: Context,
    contentRepository: ContentManager?,
    stateRepository: StateRepository?,
    stackDebouncer: StackDebouncer?,
    interactiveExercise: PlaybackPresenter?,
    schedulerProvider: SchedulerProvider?,
    tunerLogger: TunerLogger,
    navigationDispatcher: NavigationCommandSink
) : TunerViewModel(
    context,
    contentRepository,
    stateRepository,
    stackDebouncer,
    interactiveExercise,
    schedulerProvider,
    tunerLogger,
    navigationDispatcher
) {
    init {
        // The superclass constructor has already run here, so inherited state exists when this
        // component arrives.
        onComponentInternal(menuTunerComponent())
    }

    fun restartExerciseIfNecessary() {
        AppLogger.error("MenuTuner - restartExerciseIfNecessary()")
        // Only asks the presenter to reopen the tuner menu; with a null presenter the call does
        // nothing beyond the log line.
        interactiveExercise?.openTunerMenu()
    }
}
