package com.quaritor.learn.violin.view.privatelessons.calendar

import com.quaritor.learn.violin.view.core.dialogs.DialogNeutralEvent
import kotlinx.parcelize.Parcelize

/**
 * Open, parcelable base for calendar sync dialog events, built on the neutral-button dialog event.
 */
@Parcelize
open class CalendarSyncEvent: DialogNeutralEvent()
