/*
 * Accumulates playback facts into a shared VideoMetadata and sends them as videoWatched events.
 * Setters and control callbacks only record. onTimeUpdated, onVideoStopped and onVideoEnded update
 * the watched percentage and then flush, which sends the current map and clears the per-view
 * fields. Lesson name, url, length and index survive flushes; events sent before these are set
 * lack them.
 */
package analytics

import app.nav.NavigationHolder

class VideoTracker(private val metadata: VideoMetadata) : VideoEventListener {
    private fun sendVideoWatched() {
        val params = metadata.toAnalyticsMap()
        NavigationHolder.sharedNavigator?.logEvent("videoWatched" ,params)
    }

    /**
     * Clears the counters, flags and percentage, but keeps lessonName, url, videoLength and
     * videoIndex for the next event.
     */
    private fun resetMetadata() {
        metadata.repeatCount = null
        metadata.watchedPercentage = null
        metadata.skipUsed = null
        metadata.rewindUsed = null
        metadata.fastForwardUsed = null
        metadata.pauseUsed = null
    }

    override fun onVideoEnded() {
        // Passing the full length as watched seconds yields 100% when the length is known, so
        // skipUsed ends false. Without a length, the old percentage decides.
        updateSkipUsed(updatePercentage(metadata.videoLength ?: 0))
        flush()
    }

    /**
     * Keeps the highest percentage seen since the last flush, truncated. With a length of 200, 50
     * s gives 25; a later 30 s gives 15, so 25 stays.
     */
    private fun updatePercentage(updatedWatchedVideoSeconds: Int): Int {
        val oldPercentage = (metadata.watchedPercentage ?: 0).toDouble()
        val videoLength = metadata.videoLength
        val maxPercentage = if (videoLength != null) {
            val newSeconds: Double = updatedWatchedVideoSeconds.toDouble()
            val max = Math.max(newSeconds / videoLength * 100, oldPercentage)
            max
        } else {
            oldPercentage
        }

        val newPercentage = maxPercentage.toInt()
        metadata.watchedPercentage = newPercentage
        return newPercentage
    }

    override fun onTimeUpdated(videoWatchedSeconds: Int) {
        updatePercentage(videoWatchedSeconds)
        flush()
    }

    override fun setUrl(url: String) {
        metadata.url = url
    }

    override fun onVideoStopped(lastVideoTime: Int) {
        updateSkipUsed(updatePercentage(lastVideoTime))
        flush()
    }

    override fun onPauseUsed() {
        metadata.pauseUsed = true
    }

    override fun onFastForwardUsed() {
        metadata.fastForwardUsed = true
    }

    override fun onRewindUsed() {
        metadata.rewindUsed = true
    }

    override fun onVideoIndexChanged(index: Int) {
        // Stored one-based: index 0 is reported as videoIndex 1.
        metadata.videoIndex = index + 1
    }

    override fun onRepeated() {
        val repeatCount = metadata.repeatCount
        metadata.repeatCount = if (repeatCount == null) 1 else repeatCount + 1
        metadata.watchedPercentage = 100
    }

    override fun flush() {
        sendVideoWatched()
        resetMetadata()
    }

    override fun setLessonName(lessonName: String) {
        metadata.lessonName = lessonName
    }

    private fun updateSkipUsed(watchedPercentage: Int) {
        // Anything under 95% counts as skipping: 94 gives true, 95 gives false.
        metadata.skipUsed = watchedPercentage < 95
    }

    override fun setVideoLength(length: Int) {
        metadata.videoLength = length
    }
}
