/*
 * Bundles an ExoPlayer with its playback state: a prepared flag, the current timeout action, and a
 * handler and listener built lazily on first access.
 */
package com.fentavio.storyly.storybar.ui.list

import android.os.Handler
import androidx.media3.exoplayer.ExoPlayer

internal class StoryBarPlayerHolder(val exoPlayer: ExoPlayer) {

    val lazyHandler: Lazy<Handler> = lazy(MainHandlerProvider.instance)

    val lazyListener: Lazy<PlaybackTimeoutAction> = lazy(AdapterProvider(this))

    var playbackState: PlaybackTimeoutAction? = null

    var prepared: Boolean = false
}
