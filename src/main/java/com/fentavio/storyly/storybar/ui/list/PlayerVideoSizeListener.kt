/*
 * Listens to the player and passes each reported video size on to the controller's size callback.
 */
package com.fentavio.storyly.storybar.ui.list

import androidx.media3.common.Player
import androidx.media3.common.VideoSize

// Bridges player video-size changes to the controller's size callback.
internal class PlayerVideoSizeListener(
    private val controller: VideoPlaybackController
) : Player.Listener {
    // Forwards the latest video size together with the current item.
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
        // currentItem is read when the event arrives, so the size is paired with whatever item the
        // controller holds then, possibly null.
        controller.currentItem?.let { controller.videoSizeCallback?.invoke(it, videoSize) }
    }
}
