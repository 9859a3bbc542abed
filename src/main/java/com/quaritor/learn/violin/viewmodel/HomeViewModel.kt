/*
 * Exposes home-screen state as LiveData. A private lessons tab highlight flag is derived from the
 * private lessons repository. Two boolean tuner signals, shutdown requested and shutdown finished,
 * are set and reset by callers through exitTuner/resetShutdownSignal and
 * tunerFinishedShuttingDown/resetTunerFinishedShuttingDown. The availability subscription starts
 * in init and is disposed with the base class's composite. refreshData additionally asks the
 * subscription repository to refresh the active subscription.
 */
package com.quaritor.learn.violin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.model.repository.privatelessons.PrivateLessonsRepository
import com.quaritor.learn.violin.model.subscription.SubscriptionRepository
import io.reactivex.rxkotlin.Observables
import logging.AppLogger
import schedulers.SchedulerProvider
import javax.inject.Inject

class HomeViewModel @Inject constructor(
    val plRepo: PrivateLessonsRepository,
    val schedulerProvider : SchedulerProvider,
    val subscriptionRepository: SubscriptionRepository) : BaseViewModel() {

    /**
     * Unlike highlightPLTab, which starts as false, these two signals start with no value, so
     * observers get nothing until the first post.
     */
    private val mutableTunerShutdownSignal: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val mutableTunerShutdownFinishedSignal: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    private val highlightPLTab : MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val pLTabHighlightSignal : LiveData<Boolean>
        get() = highlightPLTab

    init {
        setupAvailabilityDisposable()
    }

    // Highlights the private lessons tab when minutes are available but no lesson is booked.
    private fun setupAvailabilityDisposable() {
        // combineLatest emits only after both sources have emitted once, then again on each
        // emission of either. For example, 30 available minutes with an empty upcoming list gives
        // true, while 0 minutes or one upcoming lesson gives false. The && chain short-circuits,
        // so data!! is read only when both results are successful. postValue is used because the
        // result is observed on the io scheduler.
        val disposable = Observables.combineLatest(plRepo.observeAvailableMinutes(), plRepo.observeUpcomingLessons())
            .observeOn(schedulerProvider.io())
            .subscribe { (availableMinutes, upcomingLessons) ->
                highlightPLTab.postValue(
                    availableMinutes.isSuccessful() && upcomingLessons.isSuccessful() &&
                            availableMinutes.data!!.totalMinutes > 0 && upcomingLessons.data!!.isEmpty())
        }
        addDisposable(disposable)
    }


    override fun clearReferences() {

    }

    val tunerShutdownSignal : LiveData<Boolean>
        get() = mutableTunerShutdownSignal
    val tunerShutdownComplete: LiveData<Boolean>
        get() = mutableTunerShutdownFinishedSignal

    fun exitTuner() {
        AppLogger.log("quinn tuner shutdown signal")
        // postValue lets this be called off the main thread. If several posts happen before the
        // main thread runs, observers see only the last value.
        mutableTunerShutdownSignal.postValue(true   )
    }

    override fun refreshData() {
        super.refreshData()
        subscriptionRepository.refreshActiveSubscription()
    }

    fun resetShutdownSignal() {
        AppLogger.log("quinn tuner reset shutdown signal")
        mutableTunerShutdownSignal.postValue(false)
    }

    fun resetTunerFinishedShuttingDown() {
        AppLogger.log("quinn reset tuner finished shutting down")
        mutableTunerShutdownFinishedSignal.postValue(false)
    }

    fun tunerFinishedShuttingDown() {
        AppLogger.log("quinn tunerFinishedShuttingDown")
        mutableTunerShutdownFinishedSignal.postValue(true)
    }
}
