/*
 * Holds a call to action's localized text, type, severity Context and named protobuf values.
 */
package com.quaritor.learn.violin.model.subscription

import com.google.protobuf.Value

data class CallToActionModel(
    val localized: String?,
    val type: String?,
    val context: Context?,
    val data: Map<String, Value>
)
