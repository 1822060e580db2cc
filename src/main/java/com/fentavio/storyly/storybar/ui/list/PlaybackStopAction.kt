/*
 * Serves as the HandlerTimer callback that ends cover playback when the time limit elapses, with
 * the same teardown as PlaybackTimeoutAction.
 */
package com.fentavio.storyly.storybar.ui.list

// Stops playback and notifies the item callback when the timer elapses.
internal class PlaybackStopAction(
    private val controller: VideoPlaybackController
) : () -> Unit {
    // Ends playback, clears timers, and reports completion for the current item.
    override fun invoke() {
        // The player is stopped before the poller and timer are cleared.
        controller.player?.stop()
        controller.stopPolling()
        controller.timer?.let { timer ->
            synchronized(timer) {
                timer.handler.value.removeMessages(1)
                timer.isCancelled = true
            }
        }
        // With timer null, updatePlayback no longer treats this playback as active.
        controller.timer = null
        // The item is reported even if it is null.
        controller.groupItemCallback?.invoke(controller.currentItem)
    }
}
