/*
 * Runs on each poll tick with the player's position and duration, and tears playback down once the
 * limit is reached.
 */
package com.fentavio.storyly.storybar.ui.list

// Resets playback state and notifies the item callback once the time limit is reached.
internal class PlaybackTimeoutAction(
    private val deadline: Long?,
    private val controller: VideoPlaybackController
) : (Long, Long) -> Unit {
    // Stops playback when the timeout deadline or full duration is reached.
    override fun invoke(positionMs: Long, durationMs: Long) {
        // With no deadline the full duration is the target; a longer deadline is clamped, e.g.
        // deadline 8000 with duration 5000 stops at 5000.
        val target = deadline ?: durationMs
        val clamped = if (target <= durationMs) {
            target
        } else {
            durationMs
        }
        // Below the limit the tick does nothing.
        if (positionMs < clamped) return
        controller.player?.stop()
        controller.stopPolling()
        controller.timer?.let { timer ->
            synchronized(timer) {
                timer.handler.value.removeMessages(1)
                timer.isCancelled = true
            }
        }
        // Clearing the reference lets updatePlayback see no active timer.
        controller.timer = null
        controller.groupItemCallback?.invoke(controller.currentItem)
    }
}
