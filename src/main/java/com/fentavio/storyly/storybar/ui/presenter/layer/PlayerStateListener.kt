/*
 * Listens to a media3 Player and turns its events into calls on the owning VideoLayerView. Each
 * new playback state is compared with the previous one kept in the layer's playerState. This lets
 * READY after IDLE count as the video being ready, and READY after BUFFERING as the end of a
 * buffer.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

internal class PlayerStateListener(
    private val layer: VideoLayerView
) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when(playbackState) {
            Player.STATE_READY -> {
                if (layer.playerState == Player.STATE_IDLE) {
                    // contentDuration is cut to Int, and the value is null when the layer has no
                    // player.
                    layer.onVideoReady(layer.exoPlayer?.contentDuration?.toInt())
                    // Starts the timer runnable after 20 ms, which is 1000 / 50.
                    layer.timerHandler.postDelayed(layer.timerRunnable, 1000L / 50)
                } else if (layer.playerState == Player.STATE_BUFFERING) {
                    layer.onBufferEnd()
                }
            }
            Player.STATE_BUFFERING -> {
                if (layer.playerState == Player.STATE_READY) {
                    layer.onBufferStart()
                }
            }
            Player.STATE_ENDED -> {
                layer.timerHandler.removeCallbacks(layer.timerRunnable)
                layer.onPlaybackCompleted()
            }
        }
        // This is saved after the checks above, so that they compare against the previous state.
        layer.playerState = playbackState
    }

    override fun onPlayerError(error: PlaybackException) {
        layer.onLayerLoadFail()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Only the first reported size is kept, and later changes are ignored.
        if (layer.videoSize != null) {
            return
        }
        layer.videoSize = videoSize
        layer.textureView.requestLayout()
    }

    override fun onRenderedFirstFrame() {
        // The thumbnail fades out over 200 ms once the first video frame is drawn.
        layer.thumbnailView.animate()
            .alpha(0.0f)
            .setDuration(200)
            .setListener(HideOnAnimationEndListener(layer))
    }
}
