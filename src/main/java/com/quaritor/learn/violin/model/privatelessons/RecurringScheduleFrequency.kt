/*
 * Constants must keep the proto enum's names, because conversion uses valueOf(name).
 */
package com.quaritor.learn.violin.model.privatelessons

enum class RecurringScheduleFrequency {
  UNSPECIFIED,
  WEEKLY,
  FORTNIGHTLY,
}
