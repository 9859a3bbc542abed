/*
 * Immutable record of an item's identity, URL, keywords, name and creation timestamps.
 */
package com.quaritor.learn.violin.model.sob

data class IdentificationModel(
    val id: String,
    val seriesId: String,
    val url: String,
    val equivalentIds: List<String>,
    val keywords: List<LocalizedStringModel>,
    val createdAt: Long,
    val seriesCreatedAt: Long,
    val name: String
)
