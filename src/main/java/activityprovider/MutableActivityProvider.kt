package activityprovider

import android.app.Activity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the activity that is between start and pause, or null. One per application.
 */
@Singleton
class MutableActivityProvider @Inject constructor() {
    var activity: Activity? = null
        private set

    fun set(activity: Activity) {
        this.activity = activity
    }

    fun clear() {
        activity = null
    }
}
