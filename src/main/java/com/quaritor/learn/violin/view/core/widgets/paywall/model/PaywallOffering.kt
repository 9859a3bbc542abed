/*
 * Holds one paywall subscription option as a selectable group-list item; each instance gets a
 * fresh random UUID id unless one is passed, and isSelected stays mutable.
 */
package com.quaritor.learn.violin.view.core.widgets.paywall.model

import com.quaritor.learn.violin.view.core.widgets.grouplist.GroupItemData
import java.util.UUID

data class PaywallOffering(
    override val id: String = UUID.randomUUID().toString(),
    val lessonsPerMonthCount: Int,
    val pricePerMonth: String,
    val firstMonthPricing: String? = null,
    val isRecommended: Boolean,
    val isDoubleLengthLessons: Boolean,
    override var isSelected: Boolean = false,
) : GroupItemData
