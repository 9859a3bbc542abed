/*
 * Wraps dialog events in tagged ConsumingEvents and exposes them read-only, so each observer scope
 * receives an event once.
 */
package com.quaritor.learn.violin.view.events

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quaritor.learn.violin.view.core.dialogs.DialogEvent
import com.quaritor.learn.violin.viewmodel.BaseViewModel
import javax.inject.Inject

class UIEventViewModel @Inject constructor() : BaseViewModel() {

  private val dialogEvents = MutableLiveData<ConsumingEvent<DialogEvent>>()

  fun onAlertEvent(event: DialogEvent, tag: String? = null) {
    // postValue allows any thread; values posted before the main thread dispatches collapse to the
    // last one.
    dialogEvents.postValue(ConsumingEvent(tag, event))
  }

  override fun clearReferences() = Unit

  fun observeDialogEvents(): LiveData<ConsumingEvent<DialogEvent>> {
    return dialogEvents
  }
}
