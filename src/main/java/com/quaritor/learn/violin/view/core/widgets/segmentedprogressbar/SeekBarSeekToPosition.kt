/*
 * Event carrying a single seek target for the segmented progress bar.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

data class SeekBarSeekToPosition(val seekTo: Long) : SegmentedProgressBarEvent()
