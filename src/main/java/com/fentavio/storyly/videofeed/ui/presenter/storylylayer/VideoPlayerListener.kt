/*
 * Turns media3 player events into the host's callbacks. It uses host.playerState as the previous
 * state, so each transition fires at most one callback. It also keeps the first reported video
 * size and fades out the thumbnail once the first frame renders.
 */
package com.fentavio.storyly.videofeed.ui.presenter.storylylayer

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

internal class VideoPlayerListener(private val videoLayer: LayerHost) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Only when buffering starts while the player was ready
                if (videoLayer.playerState == Player.STATE_READY) {
                    videoLayer.onBufferStart.invoke()
                }
            }
            Player.STATE_READY -> {
                if (videoLayer.playerState == Player.STATE_IDLE) {
                    // A direct IDLE to READY change reports the content duration in milliseconds
                    // as an Int, or null when the host has no player.
                    videoLayer.onVideoReady.let { it(videoLayer.player?.contentDuration?.toInt()) }
                } else if (videoLayer.playerState == Player.STATE_BUFFERING) {
                    videoLayer.onBufferEnd.invoke()
                }
            }
            Player.STATE_ENDED -> {
                videoLayer.onPlaybackCompleted.invoke()
            }
        }
        // The state is stored after the checks so the next call compares against it. For example,
        // READY→BUFFERING→READY fires onBufferStart, then onBufferEnd.
        videoLayer.playerState = playbackState
    }

    override fun onPlayerError(error: PlaybackException) {
        videoLayer.onLayerLoadFail()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Only the first reported size is kept. Later size changes are ignored and cause no
        // relayout.
        if (videoLayer.videoSize != null) {
            return
        }

        videoLayer.videoSize = videoSize
        videoLayer.videoTextureView.requestLayout()
    }

    override fun onRenderedFirstFrame() {
        // Fades the thumbnail to transparent over 200 ms, then PlayerViewHideListener removes it.
        videoLayer.thumbnailView.animate().alpha(0f).setDuration(200)
            .setListener(PlayerViewHideListener(videoLayer))
    }
}
