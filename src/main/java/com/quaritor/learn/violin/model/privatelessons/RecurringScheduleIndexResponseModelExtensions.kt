package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleGetIndexResponse.RecurringScheduleIndexResponse

/**
 * Keeps the response's order, and one unmatched frequency name fails the whole conversion.
 */
fun RecurringScheduleIndexResponse.toRecurringScheduleIndexResponse() =
  RecurringScheduleIndexResponseModel(schedulesList.map { it.toRecurringSchedule() })
