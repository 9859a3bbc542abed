/*
 * Wraps one shared Espresso counting idling resource named GLOBAL, where each increment marks work
 * busy and each decrement releases it.
 */
package app.misc

import androidx.test.espresso.idling.CountingIdlingResource
import logging.AppLogger

object IdlingResourceHelper {
    @JvmField
    val idlingResource = CountingIdlingResource("GLOBAL")

    fun decrementIdling(){
        AppLogger.log("espresso decrement attempt")
        // A decrement happens only while busy, so an unmatched call cannot push the counter below
        // zero, which would throw.
        if (!idlingResource.isIdleNow) {
            AppLogger.log("espresso decrement")
            idlingResource.decrement()
        }
    }

    fun incrementIdling() {
        AppLogger.log("espresso increment")
        idlingResource.increment()
    }
}
