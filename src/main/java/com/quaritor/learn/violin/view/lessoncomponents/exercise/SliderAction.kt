/*
 * Mutable slider request flags; the sheet music toggle may also be null.
 */
package com.quaritor.learn.violin.view.lessoncomponents.exercise

data class SliderAction(
    var requestRestart: Boolean = false,
    var sheetMusicToggle: Boolean? = null,
    var removeMenuHold: Boolean = false,
)
