/*
 * Drives the welcome celebration. startCelebrationTimer raises the trigger after a one-second
 * delay on the io scheduler, and the observing view plays the celebration. onCelebrationEnd then
 * lowers the trigger and posts the deep-link navigation command.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation.NavigationCommandSink
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import schedulers.SchedulerProvider
import java.util.concurrent.TimeUnit

class WelcomeViewModel(val navigationDispatcher: NavigationCommandSink,
                       val schedulerProvider: SchedulerProvider) : BaseViewModel() {
    private val celebrationTrigger = MutableLiveData<Boolean>(false)

    override fun clearReferences() {
        // nothing to clear
    }

    fun onCelebrationEnd() {
        celebrationTrigger.postValue(false)
        goHome()
    }

    fun observeCelebrationTrigger(): LiveData<Boolean> = celebrationTrigger

    fun startCelebrationTimer() {
        schedulerProvider.io().scheduleDirect(
                this::startCelebration,
                1000L, TimeUnit.MILLISECONDS)
    }

    private fun goHome() = navigationDispatcher.postCommand(DeepLinkNavigation)
    /**
     * Runs on an io-scheduler thread, so postValue is needed; setValue off the main thread throws.
     */
    private fun startCelebration() = celebrationTrigger.postValue(true)
}
