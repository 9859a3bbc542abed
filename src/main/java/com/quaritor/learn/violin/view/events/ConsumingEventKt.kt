@file:JvmName("ConsumingEventKt")

package com.quaritor.learn.violin.view.events

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Observes the UI events from this [LiveData] for the specified
 * [ConsumingEvent.consume] [scope]
 *
 * @param lifecycleOwner The LifecycleOwner which controls the observer
 * @param scope The scope the observing consume looks for.
 * @param observer Receives the consumed content
 */
fun <T> LiveData<ConsumingEvent<T>>.observeEvent(
  lifecycleOwner: LifecycleOwner,
  scope: String = "",
  observer: Observer<T>,
) {
  // Null events and events already consumed, or tagged, for this scope are skipped, so a value
  // LiveData re-delivers to a new observer reaches it at most once per scope.
  observe(lifecycleOwner) { event ->
    event?.consume(scope)
      ?.let { observer.onChanged(it) }
  }
}
