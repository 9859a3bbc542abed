/*
 * Callbacks a video player reports to: length and watched seconds, index, repeats, controls used,
 * and flush to emit what has accumulated.
 */
package analytics

interface VideoEventListener {
    fun onVideoEnded()

    fun setVideoLength(length: Int)

    fun onTimeUpdated(videoWatchedSeconds: Int)


    //use this if the video has not ended
    fun onVideoStopped(lastVideoTime: Int)

    fun onVideoIndexChanged(index: Int)

    fun onRepeated()

    fun setUrl(url: String)

    fun setLessonName(lessonName: String)

    fun onPauseUsed()

    fun onRewindUsed()

    fun onFastForwardUsed()

    fun flush()
}
