/*
 * Origins treated as exercises, the only ones that send an activity entry.
 */
@file:JvmName("RecordingOriginKt")

package com.quaritor.learn.violin.model.audio

val exerciseRecordingOrigin = arrayOf(
    RecordingOrigin.SHEETMUSIC,
    RecordingOrigin.PLAYBOARD
)
