/*
 * Maps a protobuf Identification onto IdentificationModel.
 */
package com.quaritor.learn.violin.model.sob

import com.quaritor.learn.violin.model.proto.sob.IdentificationOuterClass
import java.util.Locale

/**
 * Lowercases the id, series id and equivalent ids with Locale.US, so locale-specific case rules
 * never apply; the other fields are copied unchanged.
 */
fun IdentificationOuterClass.Identification.toIdentification() = IdentificationModel(
    this.id.lowercase(Locale.US),
    this.seriesId.lowercase(Locale.US),
    this.url,
    this.equivalentIdsList.map { it.lowercase(Locale.US) },
    this.keywordsList.map { it.toLocalizedString() },
    this.createdAt,
    this.seriesCreatedAt,
    this.name
)
