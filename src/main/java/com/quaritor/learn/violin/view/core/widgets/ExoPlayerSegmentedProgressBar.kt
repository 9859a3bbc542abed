/*
 * Lets a segmented progress bar serve as a media player's time bar by turning the reported
 * position and duration into a fraction of playback. Both setters store their value in
 * milliseconds and recompute that fraction; buffering, scrubbing listeners, key increments and ad
 * markers are accepted and ignored.
 */
package com.quaritor.learn.violin.view.core.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.exoplayer2.ui.TimeBar
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SegmentedProgressBar

class ExoPlayerSegmentedProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): SegmentedProgressBar(context, attrs) , TimeBar
{
    private var position: Double = 0.0
    // Starts at 1 rather than 0 so a position reported before any duration still gives a finite
    // fraction.
    private var duration: Double = 1.0
    private fun setCurrentProgress() {
        if (duration != 0.0) {
            // For example, position 30000 ms and duration 120000 ms give 0.25; a zero duration
            // skips the update entirely.
            val timePercent = position/duration
            setCurrentSegmentProgressPercentage(timePercent)
        }
    }
    override fun setDuration(durationMs: Long) {
        duration = durationMs.toDouble()
            setCurrentProgress()
    }

    override fun setPosition(positionMs: Long) {
        position = positionMs.toDouble()
        setCurrentProgress()
    }

    override fun setBufferedPosition(bufferedPositionMs: Long) {
    }

    override fun addListener(listener: TimeBar.OnScrubListener) {
    }

    override fun removeListener(listener: TimeBar.OnScrubListener) {
    }

    override fun setKeyTimeIncrement(timeMs: Long) {
    }

    override fun setKeyCountIncrement(count: Int) {
    }

    override fun setAdGroupTimesMs(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {

    }

    // Reports 0 as its preferred update delay.
    override fun getPreferredUpdateDelay(): Long {
        return 0
    }
}
