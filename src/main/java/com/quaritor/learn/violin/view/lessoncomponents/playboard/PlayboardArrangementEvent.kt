package com.quaritor.learn.violin.view.lessoncomponents.playboard

/**
 * A wrapper for a data object unrelated to the Playboard UI
 * and a PlayboardBlock and CanvasText object containing the UI
 * data required to render it on the Playboard
 */
data class PlayboardArrangementEvent <T> (
    val dataDAO: T,
    val playboardBlock: PlayboardBlock = PlayboardBlock(),
    val playboardBlockText: CanvasText = CanvasText()
)
