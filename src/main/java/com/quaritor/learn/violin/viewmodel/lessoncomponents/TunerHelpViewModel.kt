/*
 * Forwards tuner-help events to the tuner logger; once the view model is cleared the logger is
 * null and both logging calls do nothing.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import analytics.TunerLogger
import androidx.lifecycle.ViewModel
import javax.inject.Inject

class TunerHelpViewModel @Inject constructor(
    var tunerLogger: TunerLogger?
) : ViewModel() {

    override fun onCleared() {
        super.onCleared()
        tunerLogger = null
    }

    fun videoSelected(videoName: String) {
        tunerLogger?.logVideoSelected(videoName)
    }

    fun logTunerHelpOpen() {
        tunerLogger?.logHelpOpen()
    }

}
