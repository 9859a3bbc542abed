/*
 * Runs a segmented video lesson component by binding three groups of views, handing them to a
 * PlayerManager, and passing data both ways between that manager and VideoSequenceViewModel.
 * LiveData from the view model (segment count, media items, track data and title) is pushed into
 * the manager. Events coming back from the manager go through a single listener to either view
 * model calls or, for exit and completion, the LessonControllerViewModel owned by the grandparent
 * fragment. The manager and its listener are created lazily and cached in nullable fields.
 * Clearing the view bindings drops the cached manager, so the next access builds a new one.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.quaritor.learn.violin.R
import com.quaritor.learn.violin.model.content.Track
import com.quaritor.learn.violin.model.content.TrackType
import com.quaritor.learn.violin.navigation.LessonControllerViewModel
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.fragment.BaseDaggerFragment
import com.quaritor.learn.violin.view.core.requireGrandParent
import com.quaritor.learn.violin.viewmodel.lessoncomponents.VideoSequenceViewModel
import javax.inject.Inject
import com.google.android.exoplayer2.MediaItem
import app.ui.binding.FullScreenMenuBinding
import app.ui.binding.SegmentedVideoPlayerBinding
import app.ui.binding.VideoControlsBinding

class VideoSequenceFragment : BaseDaggerFragment<VideoSequenceViewModel>() {

    companion object {
        fun newInstance() = VideoSequenceFragment()
    }

    /**
     * This is a lateinit property, so it must be injected before viewModel() reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * These are nullable so clearViewBindings can drop them. initializePlayer does nothing while
     * any required binding is null.
     */
    private var binding: SegmentedVideoPlayerBinding? = null
    private var menuBinding: FullScreenMenuBinding? = null
    private var playerControlsBinding: VideoControlsBinding? = null
    /**
     * This is the backing field for the lazy playerManager getter. onBackPressed reads it
     * directly, so a back press never creates a manager.
     */
    private var playerManagerInstance: PlayerManager? = null
    private var playerManagerEventListenerInstance: AppEventListener? = null

    override fun fragmentLayoutId(): Int = R.layout.fragment_video_sequence

    override fun viewModel() = ViewModelProvider(this, viewModelFactory).get(VideoSequenceViewModel::class.java)

    /**
     * Creates the manager on first access and caches it. After clearViewBindings resets the field,
     * the next access creates a fresh instance.
     */
    private val playerManager: PlayerManager
        get() = playerManagerInstance ?: PlayerManager().also { playerManagerInstance = it }

    /**
     * Caches one listener object so the same instance is handed to the manager each time. Any
     * event that is not a PlayerManagerEvent is ignored.
     */
    private val playerManagerEventListener: AppEventListener
        get() = playerManagerEventListenerInstance ?: object : AppEventListener {
            override fun onEvent(event: Event) {
                if (event is PlayerManagerEvent) {
                    handlePlayerManagerEvent(event)
                }
            }
        }.also { playerManagerEventListenerInstance = it }

    /**
     * Resolved from the grandparent fragment's ViewModelStore on every access. This makes it the
     * instance shared with the enclosing lesson controller, not one scoped to this fragment.
     */
    private val navigationViewModel: LessonControllerViewModel
        get() = ViewModelProvider(requireGrandParent()).get(LessonControllerViewModel::class.java)

    /**
     * Records the stop position in this fragment's view model before telling the lesson controller
     * that the component was left.
     */
    private fun handleExitVideoPlayerEvent(event: ExitVideoPlayerEvent) {
        getViewModel().videoEndedAt(event.atPosition)
        navigationViewModel.componentExited()
    }

    private fun handleMediaItemUpdated(event: MediaItemUpdatedEvent) {
        getViewModel().setVideoLength(event.duration)
        getViewModel().setCurrentWindowIndex(event.currentWindowIndex)
    }

    /**
     * Each event subtype maps to one handler. MovedToPreviousVideoEvent and ExitVideoPlayerEvent
     * both report their position through videoEndedAt, but only an exit also notifies the lesson
     * controller.
     */
    private fun handlePlayerManagerEvent(event: PlayerManagerEvent) {
        when (event) {
            is MediaItemUpdatedEvent -> handleMediaItemUpdated(event)
            is MediaItemPausedEvent -> handleMediaItemPaused()
            is MediaItemRepeatedEvent -> handleMediaItemRepeated()
            is AutoMovedToNextVideoEvent -> handleAutoMoveToNextInSequence()
            is MovedToNextVideoEvent -> handleMoveToNextInSequence(event)
            is MovedToPreviousVideoEvent -> handleMoveToPreviousInSequence(event)
            is ExitVideoPlayerEvent -> handleExitVideoPlayerEvent(event)
            is VideoSequenceCompleteEvent -> handleVideoSequenceCompleteEvent()
            is VideoSeekEvent -> handleVideoSeekEvent(event)
            is PlayerError -> handlePlayerError(event)
        }
    }

    /**
     * Only IMAGE tracks take the image path. Every other TrackType value is treated as video.
     */
    private fun handleTrackData(track: Track) {
        when (track.type) {
            TrackType.IMAGE -> handleImageTrackType(track.url)
            else -> handleVideoTrackType(track.url)
        }
    }

    /**
     * Marks the component complete in its own view model first, then asks the lesson controller to
     * finish it.
     */
    private fun handleVideoSequenceCompleteEvent() {
        getViewModel().onCompleteLessonComponent()
        navigationViewModel.finishLessonComponent()
    }

    /**
     * The manager is switched to video mode; the URL itself is only stored in the view model here.
     */
    private fun handleVideoTrackType(url: String) {
        playerManager.handleVideoTrackType()
        getViewModel().setCurrentVideoUrl(url)
    }

    /**
     * Each required view is unwrapped in turn, and the first one that is null aborts the call. The
     * buffering view is the only optional one and is passed as null when it is missing.
     */
    private fun initializePlayer() {
        val videoPlayer = binding?.videoPlayer ?: return
        val playerControls = playerControlsBinding ?: return
        val videoTimeLine = binding?.segmentedProgressBar ?: return
        val fullScreenSwitch = menuBinding?.menu ?: return
        playerManager.initializePlayer(
            requireContext(),
            videoPlayer,
            playerControls,
            videoTimeLine,
            fullScreenSwitch,
            binding?.buffering
        )
    }

    /**
     * initializePlayer is also called from onResume, so PlayerManager.initializePlayer can run
     * more than once for the same view.
     */
    override fun setup() {
        super.setup()
        initializePlayer()
    }

    override fun initViewBindings(view: View) {
        super.initViewBindings(view)
        binding = SegmentedVideoPlayerBinding.bind(view)
        playerControlsBinding = VideoControlsBinding.bind(view)
        menuBinding = FullScreenMenuBinding.bind(view)
    }

    /**
     * All four observers are tied to viewLifecycleOwner, so they are removed when the view is
     * destroyed rather than when the fragment is.
     */
    override fun setupObservers() {
        super.setupObservers()
        getViewModel().getProgressSegmentsCount().observe(viewLifecycleOwner) { count ->
            handleSegmentsCount(count)
        }
        getViewModel().getCurrentMediaItems().observe(viewLifecycleOwner) { mediaItems ->
            handleVideoSegments(mediaItems)
        }
        getViewModel().getTrackData().observe(viewLifecycleOwner) { trackData ->
            handleTrackData(trackData)
        }
        getViewModel().getTitleData().observe(viewLifecycleOwner) { title ->
            handleLessonTitle(title)
        }
    }

    override fun attachListeners() {
        super.attachListeners()
        // The cached listener is registered here and detached again in clearListeners through
        // removeEventListener.
        playerManager.setPlayerManagerEventListener(playerManagerEventListener)
    }

    /**
     * The player is released while the manager is still cached. Only after that are the bindings
     * and the manager reference set to null.
     */
    override fun clearViewBindings() {
        super.clearViewBindings()
        releasePlayer()
        binding = null
        menuBinding = null
        playerControlsBinding = null
        playerManagerInstance = null
    }

    override fun clearListeners() {
        super.clearListeners()
        binding?.segmentedProgressBar?.clearListeners()
        playerManager.removeEventListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        initializePlayer()
    }

    override fun onPause() {
        super.onPause()
        playerManager.onPause()
    }

    /**
     * Returns false, leaving the back press unhandled, when no manager exists. Otherwise the
     * manager decides whether it consumes the press.
     */
    override fun onBackPressed(): Boolean {
        return playerManagerInstance?.consumeBackPressed() ?: false
    }

    private fun handleAutoMoveToNextInSequence() {
        getViewModel().autoNextVideo()
    }

    private fun handleImageTrackType(url: String) {
        playerManager.handleImageTrackType(url)
    }

    private fun handleLessonTitle(title: String) {
        playerManager.updateVideoTitle(title)
    }

    private fun handleMediaItemPaused() {
        getViewModel().videoPaused()
    }

    private fun handleMediaItemRepeated() {
        getViewModel().videoRepeated()
    }

    /**
     * Only a forward move goes through nextVideo with its position. Automatic advances call
     * autoNextVideo with no position.
     */
    private fun handleMoveToNextInSequence(event: MovedToNextVideoEvent) {
        getViewModel().nextVideo(event.atPosition)
    }

    private fun handleMoveToPreviousInSequence(event: MovedToPreviousVideoEvent) {
        getViewModel().videoEndedAt(event.atPosition)
    }

    private fun handlePlayerError(error: PlayerError) {
        // The toast shows the error field of the event for the long duration.
        Toast.makeText(context, error.error, Toast.LENGTH_LONG).show()
    }

    private fun handleSegmentsCount(count: Int) {
        playerManager.updateSegmentsCount(count)
    }

    private fun handleVideoSeekEvent(event: VideoSeekEvent) {
        getViewModel().videoSeeked(event.direction)
    }

    private fun handleVideoSegments(mediaItems: List<MediaItem>) {
        playerManager.addMediaItems(mediaItems)
    }

    private fun releasePlayer() {
        playerManager.releasePlayerAndCleanUp()
    }
}
