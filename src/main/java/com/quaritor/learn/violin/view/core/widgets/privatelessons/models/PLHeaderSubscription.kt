/*
 * Pairs renewal presentation info with the plan's lessons per cycle and whether lesson access is
 * granted.
 */
package com.quaritor.learn.violin.view.core.widgets.privatelessons.models

import com.quaritor.learn.violin.model.subscription.RenewalPresentationInfo

data class PLHeaderSubscription(
    val renewalInfo: RenewalPresentationInfo,
    val planLessonsPerCycles: Int,
    val hasLessonsAccess: Boolean
)
