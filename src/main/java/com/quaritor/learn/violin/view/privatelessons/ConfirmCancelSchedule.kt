/*
 * Positive-button dialog event carrying the ID of the schedule whose cancellation is confirmed.
 */
package com.quaritor.learn.violin.view.privatelessons

import com.quaritor.learn.violin.view.core.dialogs.DialogPositiveEvent

class ConfirmCancelSchedule(scheduleId: String): DialogPositiveEvent(scheduleId)
