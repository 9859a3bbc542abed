/*
 * Screens or tools that can produce a recording, sent as origin.
 */
package com.quaritor.learn.violin.model.audio

enum class RecordingOrigin {
    SHEETMUSIC,
    PLAYBOARD,
    SONGPAGE,
    LESSONTUNER,
    MENUTUNER
}
