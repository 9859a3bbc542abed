package app.misc

import androidx.test.espresso.idling.CountingIdlingResource
import app.logging.DebugLogger

object IdlingResourceHelper {
    @JvmField
    val idlingResource = CountingIdlingResource("GLOBAL")

    fun decrementIdling(){
        DebugLogger.log("espresso decrement attempt")
        // CountingIdlingResource throws if its counter goes below zero. Unmatched decrements are
        // skipped instead.
        if (!idlingResource.isIdleNow) {
            DebugLogger.log("espresso decrement")
            idlingResource.decrement()
        }
    }

    fun incrementIdling() {
        DebugLogger.log("espresso increment")
        idlingResource.increment()
    }
}
