/*
 * Contract for receiving any Event that the view layer passes on.
 */
package com.quaritor.learn.violin.view.core

interface AppEventListener {
    fun onEvent(event: Event)
}
