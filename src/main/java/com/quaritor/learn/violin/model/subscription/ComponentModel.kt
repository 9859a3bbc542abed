/*
 * Holds localized text, severity Context and named protobuf values, with no type field.
 */
package com.quaritor.learn.violin.model.subscription

import com.google.protobuf.Value

data class ComponentModel(
    val localized: String?,
    val context: Context?,
    val data: Map<String, Value>
)
