/*
 * A progress callback that, once position reaches duration, stops the player, cancels pending
 * playback and the progress timer, then reports the current group item through visibleGroupState.
 */
package com.fentavio.storyly.videofeed.ui.group

internal class PlaybackCompletionHandler(private val controller: GroupVideoPlayer) : (Number, Number) -> Unit {
    override fun invoke(position: Number, duration: Number) {
        // Both values are truncated to longs first, so 999.9 against 1000 compares 999 and does
        // not finish.
        if (position.toLong() >= duration.toLong()) {
            with(controller) {
                player?.stop()
                cancelPendingPlayback()
                progressTimer?.let { timer ->
                    synchronized(timer) {
                        timer.handler.removeMessages(1)
                        timer.cancelled = true
                    }
                }
                progressTimer = null
                visibleGroupState?.invoke(currentGroupItem)
            }
        }
    }
}
