/*
 * Feeds player events back into a BannerVideoView: readiness, the video size used for surface
 * layout, and hiding the thumbnail once frames draw.
 */
package com.fentavio.storyly.banner.ui.layers

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

/**
 * Bridges ExoPlayer callbacks back into the owning view's render-size,
 * ready, and thumbnail-hiding state.
 */
internal class VideoPlayerListener(private val view: BannerVideoView) :
    Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        val previousPlaybackState = view.playbackState

        // Fires on each entry into READY from IDLE or BUFFERING, so a rebuffer reports readiness
        // again.
        if (playbackState == Player.STATE_READY && (previousPlaybackState == Player.STATE_IDLE || previousPlaybackState == Player.STATE_BUFFERING)) {
            view.onVideoReady?.invoke(view.player?.contentDuration)
            view.onViewReady()
        }

        // Stored after the check so the comparison sees the state before this event.
        view.playbackState = playbackState
    }

    override fun onPlayerError(error: PlaybackException) {
        view.onViewReady()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Zero sizes would divide by zero in updateVideoLayout.
        if (videoSize.width <= 0 || videoSize.height <= 0) {
            return
        }

        view.videoSize = videoSize.width to videoSize.height
        view.updateVideoLayout()
    }

    override fun onRenderedFirstFrame() {
        BannerVideoView.thumbnailViewOf(view).visibility = View.INVISIBLE
    }
}
