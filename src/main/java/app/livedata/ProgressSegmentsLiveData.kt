package app.livedata

import androidx.lifecycle.MutableLiveData

/**
 * Holds the number of segments the guidance video's progress bar is split into.
 */
class ProgressSegmentsLiveData<T> : MutableLiveData<T>()
