/*
 * Touch-up event carrying a seek target together with its seek direction.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

data class SeekBarTouchUp(
    val seekTo: Long,
    val seekDirection: SeekDirection
) : SegmentedProgressBarEvent()
