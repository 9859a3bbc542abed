package com.quaritor.learn.violin.model.privatelessons

import com.quaritor.learn.violin.model.proto.privatelessons.RecurringScheduleGetIndexResponse.RecurringScheduleIndexResponse

/**
 * Keeps the response's order.
 */
fun RecurringScheduleIndexResponse.toRecurringScheduleIndexResponse() =
  RecurringScheduleIndexResponseModel(schedulesList.map { it.toRecurringSchedule() })
