/*
 * Drives an onboarding screen where the user picks an attribution source and then moves on. On
 * construction it loads sources from the repository, shuffles them with OTHER placed last, keeps
 * only those that have a weight in attributionWeights, and posts the resulting entries to
 * LiveData. Picking OTHER shows a free-text input field. Skipping or submitting logs analytics and
 * posts a navigation command that pops back to the attribution fragment. Whether the next step is
 * the leads screen depends on the device's system locale.
 */
package com.quaritor.learn.violin.viewmodel.onboarding

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import analytics.AttributionAnalytics
import app.nav.NavDestinations
import app.navigation.NavigationCommandSink
import app.navigation.navigateSafely
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.onboarding.AttributionSource
import com.quaritor.learn.violin.model.repository.onboarding.attribution.AttributionRepository
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import io.reactivex.observers.DisposableSingleObserver
import logging.AppLogger
import java.util.Locale
import attribution.AttributionEntry
import attribution.attributionWeights

class AttributionViewModel(
    private val attributionRepo: AttributionRepository,
    private val navigationDispatcher: NavigationCommandSink,
) : BaseViewModel() {
    /**
     * Stays unset until loading succeeds; on error only a log entry is written, so observers
     * receive nothing.
     */
    private val attributionSources = MutableLiveData<List<AttributionEntry>>()
    /**
     * Starts hidden, and postValue lets updates come from any thread.
     */
    private val inputFieldVisibility = MutableLiveData(false)

    init {
        loadSources()
    }

    fun observeSources(): LiveData<List<AttributionEntry>> = attributionSources

    fun observeInputFieldVisibility(): LiveData<Boolean> = inputFieldVisibility

    fun attributionSourceSelected(attributionSource: AttributionSource) {
        setInputField(attributionSource)
    }

    fun skipSelected() {
        AttributionAnalytics.trackAttributionSkip()
        // Skipping pops up to the attribution fragment but keeps it on the back stack, whereas
        // submitAnswer pops it as well.
        navigateToNext(inclusive = false)
    }

    fun submitAnswer(
        attributionSource: AttributionSource,
        otherExplanation: String,
    ) {
        AttributionAnalytics.trackAttribution(attributionSource, otherExplanation)
        navigateToNext(inclusive = true)
    }

    override fun clearReferences() {
        // No references that need clearing
    }

    private fun loadSources() {
        // Results arrive through onSuccess or onError, and the observer only posts to LiveData, so
        // it does not need to run on the main thread.
        attributionRepo.loadAttributionSources().subscribe(
            object : DisposableSingleObserver<List<AttributionSource>>() {
                override fun onSuccess(sources: List<AttributionSource>) {
                    handleAttributionSources(sources)
                }

                override fun onError(error: Throwable) {
                    errorLoadingSource(error)
                }
            },
        )
    }

    private fun handleAttributionSources(sources: List<AttributionSource>) {
        val reordered = reorderSources(sources)

        // Sources without a weight are dropped; for example, three sources with one unweighted
        // yield two entries.
        val entries =
            reordered.mapNotNull { source ->
                attributionWeights[source]?.let { weight ->
                    AttributionEntry(source, weight)
                }
            }

        attributionSources.postValue(entries)
    }

    // Moves OTHER to the end of the list
    private fun reorderSources(sources: List<AttributionSource>): List<AttributionSource> {
        // Shuffling varies the order on each load; removing and then appending OTHER puts it last,
        // and appends it even if the repository did not return it.
        val mutableSources = sources.shuffled().toMutableList()
        mutableSources.remove(AttributionSource.OTHER)
        mutableSources.add(AttributionSource.OTHER)
        return mutableSources
    }

    private fun shouldSkipLeads(): Boolean {
        // This uses the first system locale rather than the app's; only exact en-US or en-CA
        // count, so for example fr-CA or es-US take the skip-leads action.
        val locale = Resources.getSystem().configuration.locales[0]
        AppLogger.debug("dana default Locale.getDefault = $locale")
        val validCountriesForLeads = listOf(Locale.US, Locale.CANADA)
        return locale !in validCountriesForLeads
    }

    private fun getNextPageNavDirections(): NavDirections =
        if (shouldSkipLeads()) {
            NavDestinations.actionSkipLeads()
        } else {
            NavDestinations.actionToLeads()
        }

    private fun setInputField(source: AttributionSource) {
        val shouldShowInput = shouldShowInputField(source)
        inputFieldVisibility.postValue(shouldShowInput)
    }

    private fun shouldShowInputField(attributionSource: AttributionSource) = attributionSource == AttributionSource.OTHER

    private fun errorLoadingSource(error: Throwable) {
        AppLogger.logError(error, "Error loading Attribution Sources")
    }

    private fun navigateToNext(inclusive: Boolean) {
        navigationDispatcher.postCommand { navController ->
            val navDirections = getNextPageNavDirections()
            val options =
                NavOptions
                    .Builder()
                    .setPopUpTo(R.id.attributionFragment, inclusive)
                    .build()

            navController.navigateSafely(navDirections, options)
        }
    }
}
