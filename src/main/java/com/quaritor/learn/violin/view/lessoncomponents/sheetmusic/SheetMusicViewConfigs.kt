/*
 * Compile-time constants for the current-note box padding and two metronome tap color strings.
 */
package com.quaritor.learn.violin.view.lessoncomponents.sheetmusic

class SheetMusicViewConfigs {

    companion object {
        const val CURRENT_NOTE_BOX_X_PADDING = 125
        const val CURRENT_NOTE_BOX_Y_PADDING = 350
        const val METRONOME_TAP_ON_COLOR = "#D9E6F4"
        const val METRONOME_TAP_OFF_COLOR = "#E6EFF7"
    }

}
