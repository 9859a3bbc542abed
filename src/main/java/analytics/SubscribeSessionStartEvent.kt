/*
 * Holds a subscription offering location plus an optional lesson name and teacher, both mutable
 * and null until set.
 */
package analytics

import com.quaritor.learn.violin.model.subscription.SubscriptionOfferingLocation

data class SubscribeSessionStartEvent(val locationEnum: SubscriptionOfferingLocation,
                                      var lessonName: String? = null,
                                      var teacherPicked: String? = null)
