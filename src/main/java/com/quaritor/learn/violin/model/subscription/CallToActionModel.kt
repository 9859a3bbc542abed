package com.quaritor.learn.violin.model.subscription

import com.google.protobuf.r3_2

/**
 * localized, type and context may be null; data is never null but may be empty.
 */
data class CallToActionModel(
    val localized: String?,
    val type: String?,
    val context: Context?,
    val data: Map<String, r3_2>
)
