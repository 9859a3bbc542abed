/*
 * Stateless event marking a touch down on the segmented progress bar.
 */
package com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar

object SeekBarTouchDown : SegmentedProgressBarEvent()
