/*
 * Holds an ExoPlayer with a ready flag, a completion handler, and a main handler and controller
 * built lazily.
 */
package com.fentavio.storyly.videofeed.ui.group

import androidx.media3.exoplayer.ExoPlayer

internal class PlayerHolder(
    @JvmField val exoPlayer: ExoPlayer,
) {
    @JvmField val mainHandler = lazy(MainHandlerProvider)
    @JvmField var currentItem: PlaybackCompletionHandler? = null
    @JvmField var isReady = false
    @JvmField val controller = lazy(PlayerControllerProvider(this))
}
