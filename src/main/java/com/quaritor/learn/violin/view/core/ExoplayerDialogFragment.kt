/*
 * Plays one video in a frameless dialog, taking its Uri and an optional title from the fragment
 * arguments. A player is built on resume with the injected LoadControl and released on pause.
 * playbackPosition carries the spot across that gap, so playback resumes where it stopped. A state
 * listener shows a buffering animation while loading, hides it once ready, and dismisses the
 * dialog when playback ends. onDismissListener lets the caller react to any dismissal.
 */
package com.quaritor.learn.violin.view.core

import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quaritor.learn.violin.R
import dagger.android.support.DaggerDialogFragment
import app.ui.binding.TitledVideoBinding
import javax.inject.Inject
import app.network.UrlProvider as TralaUrlProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem

class ExoplayerDialogFragment : DaggerDialogFragment() {

    @Inject
    lateinit var loadControl: LoadControl

    @Inject
    lateinit var quaritorApi: TralaUrlProvider

    /**
     * Null until onCreateView inflates it, so every access goes through a safe call.
     */
    private var binding: TitledVideoBinding? = null
    private var player: ExoPlayer? = null
    /**
     * Position in milliseconds, saved on release and sought back to on the next start; it begins
     * at 0.
     */
    private var playbackPosition: Long = 0L
    var onDismissListener: (() -> Unit)? = null

    private var playerEventListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            when (playbackState) {
                // buffering
                2 -> {
                    binding?.bufferingView?.playAnimation()
                    binding?.bufferingView?.visible()
                }
                // ready
                3 -> {
                    binding?.bufferingView?.pauseAnimation()
                    binding?.bufferingView?.invisible()
                }
                // ended
                4 -> {
                    dismiss()
                }
            }
            super.onPlaybackStateChanged(playbackState)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the dialog's own frame, so only the custom layout shows.
        setStyle(STYLE_NO_FRAME, R.style.QuaritorDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TitledVideoBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.videoExitPadding?.setOnClickListener(null)
        // Cleared here, so dismissals after the view is destroyed call nothing.
        onDismissListener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener?.invoke()
    }

    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onResume() {
        super.onResume()
        initializePlayer()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.videoExitPadding?.setOnClickListener {
            dialog?.dismiss()
        }
        setTitle()
    }

    private fun initializePlayer() {
        // The null check keeps a second resume from building another player while one exists.
        if (player == null) {
            player = ExoPlayer.Builder(requireContext()).setLoadControl(loadControl).build().apply {
                setPlayWhenReady(true)
                setRepeatMode(0)
            }
            binding?.playerView?.player = player
            player?.addListener(playerEventListener)
            playVideo()
        }
    }

    private fun playVideo() {
        // Without the URI argument, the player is built but nothing is loaded.
        arguments?.getParcelable<Uri>(VIDEO_URI)?.let {
            val videoItem = MediaItem.fromUri(it)
            player?.setMediaItem(videoItem)
            player?.prepare()
            // Window 0 is the single media item; playbackPosition is 0 on the first start and the
            // saved spot after a pause.
            player?.seekTo(0, playbackPosition)
        }
    }

    private fun releasePlayer() {
        player?.run {
            // Reads the position before release, since the released player is then discarded.
            playbackPosition = currentPosition
        }
        player?.release()
        player?.removeListener(playerEventListener)
        player = null
    }

    private fun setTitle(){
        arguments?.getString(VIDEO_TITLE_ARG)?.let {
            binding?.videoTitle?.text = it
        }
    }

    companion object {
        const val VIDEO_URI = "video_name"
        const val VIDEO_TITLE_ARG = "video_title"
        const val TAG = "ExoplayerDialogFragment"
    }
}
