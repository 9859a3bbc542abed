/*
 * Wraps one ExoPlayer for a sequence of guidance videos. initializePlayer builds the player and
 * wires the buttons, time line and settings menu; addMediaItems loads the sequence before or after
 * that; releasePlayerAndCleanUp drops the player and views. Player callbacks, time line seeks and
 * clicks become PlayerManagerEvents for the listener. A main-thread handler pushes the play
 * position to the time line every 200 ms. The views are null before init and after release, so
 * calls that need them then do nothing.
 */
package com.quaritor.learn.violin.view.lessoncomponents.guidance

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import app.ui.binding.VideoControlsBinding
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.quaritor.learn.violin.view.core.AppEventListener
import com.quaritor.learn.violin.view.core.Event
import com.quaritor.learn.violin.view.core.gone
import com.quaritor.learn.violin.view.core.setVisibility
import com.quaritor.learn.violin.view.core.visible
import com.quaritor.learn.violin.view.core.widgets.AnimatedImageView
import com.quaritor.learn.violin.view.core.widgets.fullscreenmenu.FullScreenMenuWidget
import com.quaritor.learn.violin.view.core.widgets.fullscreenmenu.MenuItemSelectedEvent
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SeekBarSeekToPosition
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SeekBarTouchUp
import com.quaritor.learn.violin.view.core.widgets.segmentedprogressbar.SegmentedProgressBar
import com.squareup.picasso.Picasso

/**
 * Plays a guidance video sequence in one ExoPlayer, drives the segmented time line and the
 * controls, and reports what happens as PlayerManagerEvents to the one listener set.
 */
class PlayerManager {
    /**
     * Null until initializePlayer and again after releasePlayerAndCleanUp; the player callbacks
     * return early while it is null.
     */
    private var player: ExoPlayer? = null
    private var playerView: StyledPlayerView? = null
    private var controls: VideoControlsBinding? = null
    private var timeLine: SegmentedProgressBar? = null
    private var menu: FullScreenMenuWidget? = null
    private var buffering: AnimatedImageView? = null
    private var imageOverlay: ImageView? = null
    private var settingsManager: PlayerSettingsManager? = null
    private var eventListener: AppEventListener? = null
    /**
     * A kept copy of the sequence, so items given before initializePlayer are loaded once the
     * player is built.
     */
    private val mediaItems = ArrayList<MediaItem>()
    // The sequence completes once: next on the last video and the player's end may both come.
    private var completed = false
    /**
     * Bound to the main looper, because the progress runnable touches the time line view.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself, so once initializePlayer starts it, it runs every PROGRESS_INTERVAL_MS until
     * releasePlayerAndCleanUp removes it.
     */
    private val progressUpdate = object : Runnable {
        override fun run() {
            player?.let { timeLine?.setPosition(it.currentPosition) }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private val playerListener = object : Player.Listener {
        // Every transition moves the active segment to the new item's index. Only automatic
        // advance and repeat are reported; other reasons, such as seeks, just move the segment.
        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            val player = player ?: return
            timeLine?.setActiveSegmentIndex(player.currentMediaItemIndex)
            when (reason) {
                Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> emit(AutoMovedToNextVideoEvent)
                Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> emit(MediaItemRepeatedEvent)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            val player = player ?: return
            // The buffering view shows only in STATE_BUFFERING and hides on every other state.
            buffering?.setVisibility(playbackState == Player.STATE_BUFFERING)
            when (playbackState) {
                Player.STATE_READY -> {
                    // Duration is known only once the item is ready. The event carries it
                    // converted to Int milliseconds.
                    timeLine?.setDuration(player.duration)
                    emit(MediaItemUpdatedEvent(player.currentMediaItemIndex, player.duration.toInt()))
                }
                // With auto repeat on, the player loops the item and does not reach STATE_ENDED,
                // so only a non-repeating last item ends here.
                Player.STATE_ENDED -> complete()
            }
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Only pauses the user asked for are reported; pauses for other reasons, such as audio
            // focus loss or the end of an item, are not.
            if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST) {
                emit(MediaItemPausedEvent)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            // Falls back to the error code name when the exception has no message.
            emit(PlayerError(error.message ?: error.errorCodeName))
        }
    }

    private val timeLineListener = object : AppEventListener {
        override fun onEvent(event: Event) {
            // Both seek events move the player, but only SeekBarTouchUp is reported, with its
            // position and direction.
            when (event) {
                is SeekBarSeekToPosition -> player?.seekTo(event.seekTo)
                is SeekBarTouchUp -> {
                    player?.seekTo(event.seekTo)
                    emit(VideoSeekEvent(event.seekTo, event.seekDirection))
                }
            }
        }
    }

    private val menuListener = object : AppEventListener {
        override fun onEvent(event: Event) {
            // Only an AutoRepeatEvent inside a selected menu item is handled. It is saved in the
            // settings and applied to the running player at once.
            val childEvent = (event as? MenuItemSelectedEvent)?.childEvent
            if (childEvent is AutoRepeatEvent) {
                settingsManager?.setAutoRepeatOn(childEvent.enabled)
                player?.repeatMode = repeatModeFor(childEvent.enabled)
            }
        }
    }

    /**
     * Builds the player once; later calls while it exists do nothing.
     */
    fun initializePlayer(
        context: Context,
        videoPlayer: StyledPlayerView,
        playerControls: VideoControlsBinding,
        videoTimeLine: SegmentedProgressBar,
        fullScreenSwitch: FullScreenMenuWidget,
        bufferingView: AnimatedImageView?,
    ) {
        if (player != null) return
        val settings = PlayerSettingsManager(context)
        val exoPlayer = ExoPlayer.Builder(context).build()
        // Repeat mode starts from the saved auto repeat setting.
        exoPlayer.repeatMode = repeatModeFor(settings.isAutoRepeatOn())
        exoPlayer.addListener(playerListener)
        videoPlayer.player = exoPlayer
        // The built-in controller is off; the buttons in playerControls drive the player instead.
        videoPlayer.useController = false

        player = exoPlayer
        playerView = videoPlayer
        controls = playerControls
        timeLine = videoTimeLine
        menu = fullScreenSwitch
        buffering = bufferingView
        settingsManager = settings

        videoTimeLine.setSeekBarEventListener(timeLineListener)
        fullScreenSwitch.setUpMenuWith(settings.settingsMenuDetails)
        fullScreenSwitch.setEventListener(menuListener)
        // The close event carries the position in milliseconds within the current video.
        playerControls.closeButton.setOnClickListener { emit(ExitVideoPlayerEvent(exoPlayer.currentPosition)) }
        playerControls.menuButton.setOnClickListener { fullScreenSwitch.openMenu() }
        playerControls.exoPlayPause.setOnClickListener { exoPlayer.playWhenReady = !exoPlayer.playWhenReady }
        playerControls.previousButton.setOnClickListener {
            // The event is sent before the seek, so its position is within the video being left.
            emit(MovedToPreviousVideoEvent(exoPlayer.currentPosition))
            exoPlayer.seekToPreviousMediaItem()
        }
        // Next on the last video ends the sequence.
        playerControls.nextButton.setOnClickListener {
            if (exoPlayer.hasNextMediaItem()) {
                emit(MovedToNextVideoEvent(exoPlayer.currentPosition))
                exoPlayer.seekToNextMediaItem()
            } else {
                complete()
            }
        }

        // Items added earlier are loaded now; with none, addMediaItems loads them when it is
        // called.
        if (mediaItems.isNotEmpty()) {
            exoPlayer.setMediaItems(mediaItems)
            exoPlayer.prepare()
        }
        // Playback starts as soon as the player is ready, even when the items come later.
        exoPlayer.playWhenReady = true
        handler.post(progressUpdate)
    }

    fun addMediaItems(items: List<MediaItem>) {
        // Replaces the kept sequence. With a player already built, the new list replaces its
        // playlist and is prepared, restarting at the first item.
        mediaItems.clear()
        mediaItems.addAll(items)
        player?.apply {
            setMediaItems(items)
            prepare()
        }
    }

    fun updateSegmentsCount(count: Int) {
        timeLine?.setNumberOfSegments(count)
    }

    fun updateVideoTitle(title: String) {
        controls?.videoTitle?.text = title
    }

    fun handleVideoTrackType() {
        // Hides the image overlay, if one was made, so the video shows again.
        imageOverlay?.gone()
    }

    /**
     * Shows the image over the player, which keeps playing the filler video underneath.
     */
    fun handleImageTrackType(url: String) {
        val overlay = playerView?.overlayFrameLayout ?: return
        // The overlay ImageView is made on first use, filling the player's overlay frame, and
        // reused afterwards.
        val image = imageOverlay ?: ImageView(overlay.context).also {
            overlay.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            imageOverlay = it
        }
        image.visible()
        Picasso.get().load(url).into(image)
    }

    fun setPlayerManagerEventListener(listener: AppEventListener) {
        // One listener at a time: a new one replaces the old, and removeEventListener drops it.
        eventListener = listener
    }

    fun removeEventListener() {
        eventListener = null
    }

    fun onPause() {
        // Pausing keeps the player and its position; only releasePlayerAndCleanUp frees it.
        player?.pause()
    }

    /**
     * An open settings menu takes the back press and closes.
     */
    fun consumeBackPressed(): Boolean = menu?.closeMenu() ?: false

    fun releasePlayerAndCleanUp() {
        // The runnable and player listener are removed before release, so neither runs against a
        // released player.
        handler.removeCallbacks(progressUpdate)
        player?.removeListener(playerListener)
        player?.release()
        // Detaches the view from the released player before the references are dropped.
        playerView?.player = null
        player = null
        playerView = null
        controls = null
        timeLine = null
        menu = null
        buffering = null
        imageOverlay = null
    }

    private fun complete() {
        // Emits at most once per PlayerManager, as completed is only ever set to true.
        if (!completed) emit(VideoSequenceCompleteEvent)
        completed = true
    }

    private fun emit(event: PlayerManagerEvent) {
        // Events sent while no listener is set are dropped.
        eventListener?.onEvent(event)
    }

    /**
     * Auto repeat loops the current video only (REPEAT_MODE_ONE), not the whole sequence.
     */
    private fun repeatModeFor(autoRepeat: Boolean) =
        if (autoRepeat) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF

    companion object {
        /**
         * 200 ms between time line updates, five per second.
         */
        private const val PROGRESS_INTERVAL_MS = 200L
    }
}
