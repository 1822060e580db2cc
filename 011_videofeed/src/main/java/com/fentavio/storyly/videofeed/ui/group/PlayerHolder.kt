/*
 * Holds an ExoPlayer with a ready flag, a completion handler, and a main handler and controller
 * built lazily.
 */
package com.fentavio.storyly.videofeed.ui.group

import androidx.media3.exoplayer.ExoPlayer

class PlayerHolder(
    val exoPlayer: ExoPlayer,
) {
    val mainHandler = lazy(MainHandlerProvider)
    var currentItem: PlaybackCompletionHandler? = null
    var isReady = false
    val controller = lazy(PlayerControllerProvider(this))
}
