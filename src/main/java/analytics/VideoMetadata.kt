/*
 * Mutable record of facts about one video view, filled in by VideoTracker and turned into event
 * params. Each field starts null, meaning not yet known, and null fields are left out of the
 * params.
 */
package analytics

class VideoMetadata() {
    var lessonName: String? = null
    var url: String? = null
    var videoLength: Int? = null
    var videoIndex: Int? = null
    var watchedPercentage: Int? = null
    var pauseUsed: Boolean? = null
    var skipUsed: Boolean? = null
    var rewindUsed: Boolean? = null
    var fastForwardUsed: Boolean? = null
    var repeatCount: Int? = null

    /**
     * Copies only non-null fields and renames several on the way: watchedPercentage becomes
     * percentageWatched, and each flag such as pauseUsed becomes usedPause.
     */
    fun toAnalyticsMap(): Map<String, Any> {
        val map = mutableMapOf<String, Any>()
        lessonName?.run { map["lessonName"] = this }
        url?.run { map["url"] = this }
        videoLength?.run { map["videoLength"] = this }
        videoIndex?.run { map["videoIndex"] = this }
        watchedPercentage?.run { map["percentageWatched"] = this }
        pauseUsed?.run { map["usedPause"] = this }
        skipUsed?.run { map["usedSkip"] = this }
        rewindUsed?.run { map["usedRewind"] = this }
        fastForwardUsed?.run { map["usedFastForward"] = this }
        repeatCount?.run { map["repeatCount"] = this }
        return map
    }

    /**
     * Unlike the map, this prints every field, nulls included.
     */
    override fun toString(): String {
        return "VideoMetadata for ${lessonName}, url: $url, videoLength: $videoLength, videoIndex: $videoIndex, watchedPercentage: $watchedPercentage, pauseUsed: $pauseUsed, skipUsed: $skipUsed, rewindUsed: $rewindUsed, fastForwardUsed: $fastForwardUsed, repeatCount: $repeatCount"
    }
}
