/*
 * Localized text held as a single map from string keys to string values.
 */
package com.quaritor.learn.violin.model.sob

data class LocalizedStringModel(
    val strings: Map<String, String>
)
