package com.quaritor.learn.violin.model.subscription

import com.google.protobuf.r3_2

/**
 * This matches CallToActionModel without a type; data is never null.
 */
data class ComponentModel(
    val localized: String?,
    val context: Context?,
    val data: Map<String, r3_2>
)
