/*
 * Bundles an ExoPlayer with its playback state: a prepared flag, the current timeout action, and a
 * handler and listener built lazily on first access.
 */
package com.fentavio.storyly.storybar.ui.list

import android.os.Handler
import androidx.media3.exoplayer.ExoPlayer

internal class StoryBarPlayerHolder(@JvmField val exoPlayer: ExoPlayer) {

    @JvmField

    val lazyHandler: Lazy<Handler> = lazy(MainHandlerProvider)

    @JvmField

    val lazyListener: Lazy<Runnable> = lazy(AdapterProvider(this))

    @JvmField

    var playbackState: PlaybackTimeoutAction? = null

    @JvmField

    var prepared: Boolean = false
}
