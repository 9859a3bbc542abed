/*
 * Default scale and measures-per-line values for rendering sheet music.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

object SheetMusicConfigDefaults {
    const val SHEET_MUSIC_DEFAULT_SCALE = 175
    const val SHEET_MUSIC_DEFAULT_MEASURES_PER_LINE = 2
}
