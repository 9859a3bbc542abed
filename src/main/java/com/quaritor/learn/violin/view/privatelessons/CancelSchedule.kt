/*
 * Positive-button dialog event carrying the ID of the schedule to cancel.
 */
package com.quaritor.learn.violin.view.privatelessons

import com.quaritor.learn.violin.view.core.dialogs.DialogPositiveEvent

class CancelSchedule(scheduleId: String): DialogPositiveEvent(scheduleId)
