/*
 * Forwards player events to a CanvasVideoView: it hides the preview image, signals the end of
 * playback and applies the video size.
 */
package com.fentavio.storyly.canvas.ui

import android.view.View
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

internal class PlayerEventListener(
    private val item: CanvasVideoView
) : Player.Listener {

    override fun onRenderedFirstFrame() {
        // The preview image stays visible until the first video frame is drawn.
        item.peekImageView().visibility = View.GONE
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) {
            item.onPlaybackEnded?.invoke()
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // Only react once real video dimensions are known.
        if (videoSize.width <= 0 || videoSize.height <= 0) return
        // Stored before updateVideoTransform so that the transform uses the new dimensions.
        item.videoSize = Pair(videoSize.width, videoSize.height)
        item.updateVideoTransform()
    }
}
