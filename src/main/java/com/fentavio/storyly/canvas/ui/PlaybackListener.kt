/*
 * Relays Media3 player events to a CanvasVideoView: playback end fires its optional callback, the
 * first rendered frame hides its image view, and new video sizes refresh its transform.
 */
package com.fentavio.storyly.canvas.ui

import android.view.View
import androidx.media3.common.Player
import androidx.media3.common.VideoSize

internal class PlaybackListener(private val holder: CanvasVideoView) : Player.Listener {
    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_ENDED) holder.onPlaybackEnded?.invoke()
    }

    override fun onRenderedFirstFrame() {
        CanvasVideoView.getImageViewOf(holder).visibility = View.GONE
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        // A size with a zero side is skipped, so the view keeps its last valid size and transform.
        if (videoSize.width > 0 && videoSize.height > 0) {
            holder.videoSize = videoSize.width to videoSize.height
            holder.updateVideoTransform()
        }
    }
}
