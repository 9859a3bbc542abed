/*
 * Turns a component's video sequence into ExoPlayer media items plus a parallel list of tracks. It
 * publishes those items, the segment count, the current track and the lesson title through
 * LiveData, and routes playback events to the analytics listener. The stored pair of lists and
 * currentIndex are shared state: the view reports the player's window index through
 * setCurrentWindowIndex, and each filtered analytics call then looks up the track at that index to
 * decide whether to log. onCompleteLessonComponent saves a guidance attempt built from the last
 * matching component.
 */
package com.quaritor.learn.violin.viewmodel.lessoncomponents

import analytics.VideoEventListener
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.livedata.ProgressSegmentsLiveData
import app.misc.getEnglishString
import app.nav.NavigationHolder
import com.quaritor.learn.violin.model.content.Track
import com.quaritor.learn.violin.model.content.TrackType
import com.quaritor.learn.violin.model.proto.api.state.State
import com.quaritor.learn.violin.model.repository.interfaces.content.ContentManager
import com.quaritor.learn.violin.model.sob.LessonComponentModel
import com.quaritor.learn.violin.model.sob.LessonModel
import com.quaritor.learn.violin.model.sob.LocalizedStringModel
import com.quaritor.learn.violin.model.state.getBaseAttemptForType
import com.quaritor.learn.violin.model.state.interfaces.StateRepository
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SeekDirection
import io.reactivex.rxkotlin.addTo
import com.google.android.exoplayer2.MediaItem

class VideoSequenceViewModel(
    contentRepository: ContentManager?,
    private val stateRepository: StateRepository,
    private val analyticsLogger : VideoEventListener
) : BaseLessonComponentViewModel(contentRepository) {
    private val currentMediaItems = MutableLiveData<List<MediaItem>>()
    private val progressSegmentsCount : ProgressSegmentsLiveData<Int> = ProgressSegmentsLiveData()
    private var currentIndex = 0

    private val trackData = MutableLiveData<Track>()
    private val titleData = MutableLiveData<String>()

    /**
     * Both lists are filled in the same loop, so index i in one matches index i in the other; the
     * pair is null until the first video-sequence component arrives.
     */
    private var localStoreMediaItemsAndTracks : Pair<List<MediaItem>, List<Track>>? = null

    init {
        lessonComponentInternal.subscribe {
            onComponentInternal(it)
        }.addTo(compositeDisposable)

        // Reads the current lesson once at construction; later lesson changes do not update the
        // title.
        observeCurrentLesson()
    }

    private fun onComponentInternal(component: LessonComponentModel) {
        if (!component.hasVideoSequence()) return

        val videoSequence = component.videoSequence
        val videoUris: List<LocalizedStringModel>? = videoSequence?.videos

        // set aside tracks here
        val tracks = ArrayList<Track>()
        val mediaItems = ArrayList<MediaItem>()
        // Entries without an English string are dropped, so both lists can be shorter than
        // videoUris.
        videoUris?.mapNotNull{it.getEnglishString()}?.forEach {
            // use the file extension to determine track type
            val extension = it.substring(it.lastIndexOf(".") + 1)
            val track = TrackType.createTrackFromExtension(extension, it)

            // Image tracks are played as the filler video so the player still has an item at that
            // index, while the track keeps the image path.
            @Suppress("NON_EXHAUSTIVE_WHEN")
            val uri = when(track.type) {
                TrackType.IMAGE -> GUIDANCE_FILLER_VIDEO_ASSET
                else -> it
            }

            mediaItems.add(MediaItem.fromUri(uri))
            tracks.add(track)
        }

        localStoreMediaItemsAndTracks = mediaItems to tracks

        currentMediaItems.postValue(mediaItems)
        // Counts videoUris before filtering; a null list gives one segment.
        progressSegmentsCount.postValue(videoUris?.size ?: 1)
        setupAnalytics()
    }

    fun setCurrentWindowIndex(newIndex: Int) {
        currentIndex = newIndex
        analyticsLogger.onVideoIndexChanged(newIndex)
        // An index outside the track list gives null from getOrNull, so nothing is posted.
        getCurrentTrack()?.let { trackData.postValue(it) }
    }

    private fun getCurrentTrack() = localStoreMediaItemsAndTracks?.second?.getOrNull(currentIndex)
    private fun getCurrentTrackType() = getCurrentTrack()?.type

    fun nextVideo(currentPosition: Long) {
       // The position is truncated from Long to Int before logging.
       filterEndLogActionFromTrackType({ analyticsLogger.onVideoStopped(currentPosition.toInt()) }, getCurrentTrackType())
    }

    fun autoNextVideo() {
        filterEndLogActionFromTrackType({ analyticsLogger.onVideoEnded() }, getCurrentTrackType())
    }

    fun videoEndedAt(endTime: Long) {
        filterEndLogActionFromTrackType({ analyticsLogger.onTimeUpdated(endTime.toInt()) }, getCurrentTrackType())
    }

    /*
     * Helper to filter unused analytics methods from images
     * But ensures analytics are released if video has switched to image
     */
    private fun filterEndLogActionFromTrackType(action: () -> Unit, currentTrackType: TrackType?) {
        // For example, VIDEO runs the action and skips the flush, while IMAGE or a null type (no
        // track at currentIndex) skips the action and flushes.
        currentTrackType.takeIf {  it == TrackType.VIDEO}?.run { action() }
        if(currentTrackType != TrackType.VIDEO) analyticsLogger.flush()
    }

    /*
    * Helper to filter analytics: By ignoring them for images
    */
    private fun filterAnalyticsFromTrackType(action: () -> Unit, currentTrackType: TrackType?) {
        // Unlike the end-of-video helper, this one does not flush for non-video tracks.
        currentTrackType.takeIf {  it == TrackType.VIDEO}?.run { action() }
    }

    private fun handleUpdatedCurrentLesson(lessonModel: LessonModel) {
        titleData.postValue(lessonModel.title.getEnglishString())
    }

    private fun observeCurrentLesson() {
        contentManager?.let {
            it.currentLesson?.let { it1 ->
                handleUpdatedCurrentLesson(it1)
            }
        }
    }

    private fun setupAnalytics(){
       contentManager?.currentLesson?.let { lessonModel ->
           analyticsLogger.setLessonName(lessonModel.title.getEnglishString() ?: "")
       }
    }

    fun getCurrentMediaItems(): LiveData<List<MediaItem>> = currentMediaItems

    /**
     * distinctUntilChanged drops a value equal to the previous one, so posting the same track
     * again does not notify observers a second time.
     */
    fun getTrackData(): LiveData<Track> = trackData.distinctUntilChanged()

    fun getTitleData(): LiveData<String> = titleData.distinctUntilChanged()

    fun getProgressSegmentsCount(): LiveData<Int> = progressSegmentsCount

    fun videoPaused() = filterAnalyticsFromTrackType({ analyticsLogger.onPauseUsed()}, getCurrentTrackType())

    fun videoRepeated() = filterAnalyticsFromTrackType({ analyticsLogger.onRepeated()}, getCurrentTrackType())

    fun setVideoLength(videoLengthMillis: Int) = filterAnalyticsFromTrackType({ analyticsLogger.setVideoLength(videoLengthMillis)}, getCurrentTrackType())

    /**
     * Sent regardless of track type.
     */
    fun setCurrentVideoUrl(url: String) = analyticsLogger.setUrl(url)

    fun videoSeeked(direction: SeekDirection) = filterAnalyticsFromTrackType({
        when(direction) {
            SeekDirection.FORWARD -> analyticsLogger.onFastForwardUsed()
            SeekDirection.BACKWARD -> analyticsLogger.onRewindUsed()
            else -> Unit
        }
    }, getCurrentTrackType())

    fun onCompleteLessonComponent() {
        // Without a component nothing is saved; only a marker breadcrumb is left on the navigator.
        val component = lessonComponent ?: run {
            NavigationHolder.sharedNavigator?.leaveBreadcrumb("lessonComponent null")
            return
        }
        val videoSequence = component?.videoSequence
        val videoUris: List<LocalizedStringModel>? = videoSequence?.videos
        // Names stay null when the sequence or its video list is missing; otherwise they are the
        // English strings, skipping entries that have none.
        val videoNames: List<String>? = if (videoSequence != null && videoUris != null) {
            videoUris.mapNotNull { it.getEnglishString() }
        }else{
            null
        }
        val guidanceAttempt = State.GuidanceAttempt
            .newBuilder()
            .addAllVideoNames(videoNames)
            .build()
        val baseAttempt = component.getBaseAttemptForType().toBuilder()
            .setGuidanceAttempt(guidanceAttempt)
            .build()
        // The saved attempt is the component's base attempt for its type, with the guidance
        // attempt attached.
        stateRepository.save(baseAttempt)
    }

    companion object {
        const val GUIDANCE_FILLER_VIDEO_ASSET = "https://assets.example/violin-app/en/production/control/guidance_filler_video.m3u8"
    }
}
