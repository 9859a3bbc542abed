/*
 * Wraps the list of schedules returned by the recurring-schedule index call.
 */
package com.quaritor.learn.violin.model.privatelessons

data class RecurringScheduleIndexResponseModel(val schedules: List<RecurringScheduleModel>)
