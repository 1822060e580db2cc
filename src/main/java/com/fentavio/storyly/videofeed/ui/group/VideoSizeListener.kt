package com.fentavio.storyly.videofeed.ui.group

import androidx.media3.common.Player
import androidx.media3.common.VideoSize

/**
 * An ExoPlayer listener that passes each new video size, with the controller's current group item,
 * to the optional groupState callback.
 */
internal class VideoSizeListener(private val controller: GroupVideoPlayer) : Player.Listener {
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        controller.groupState?.invoke(controller.currentGroupItem, videoSize)
    }
}
