/*
 * Drives cover video playback for one story bar item at a time. updatePlayback finds the item's
 * group view, attaches the shared player, and then either polls the player's position every 200 ms
 * through StoryBarPlayerHolder and PlaybackTimeoutAction or, when no player attaches, runs a
 * HandlerTimer that fires PlaybackStopAction after pendingStartMs. Both paths end by clearing the
 * timer and poller and calling groupItemCallback with currentItem. The player, timer, poller and
 * callbacks are mutable fields shared with those helper classes, and release tears them all down.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.storyly.coreinternal.data.managers.cache.VideoCache
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.util.HandlerTimer

// Coordinates video binding, playback, and timer control for story bar covers.
internal class VideoPlaybackController(
    internal val context: Context,
) {
    // Cache backing story bar video fetches.
    val videoCache: Lazy<VideoCache> =
        lazy(VideoCacheProvider(this))

    // Current player instance used for cover video playback.
    var player: ExoPlayer? = null

    // Group item whose cover is currently playing.
    var currentItem: StoryGroupItem? = null

    // Callback invoked when playback of the current item ends.
    var groupItemCallback: GroupItemCallback? = null

    // Callback informed when the player reports the video size.
    var videoSizeCallback: StoryGroupVideoSizeListener? = null

    // List view lookup used to find the group view for an item.
    var playbackSource: StoryGroupViewLookup? = null

    // Active handler timer used to enforce playback timeouts.
    var timer: HandlerTimer? = null

    // Poller instance tied to the active player to track completion.
    var positionPoller: StoryBarPlayerHolder? = null

    var enabled: Boolean = true

    // Playback time limit in milliseconds.
    var pendingStartMs: Long? = null

    // Starts cover playback for the given group item.
    fun updatePlayback(
        groupItem: StoryGroupItem?,
        visibleGroupItems: List<StoryGroupItem>,
    ) {
        // With no visible items the call does nothing and leaves any running playback as is.
        if (visibleGroupItems.isNotEmpty()) {
            val currentTimer = timer
            val currentPlayer = player
            // Playback counts as active when a timer is neither finished nor cancelled, or when
            // the player reports it is playing.
            val hasActivePlayback =
                (currentTimer != null && !currentTimer.isFinished && !currentTimer.isCancelled) ||
                    (currentPlayer?.isPlaying == true)

            // Keep the running playback while its item is still visible.
            if (!hasActivePlayback || visibleGroupItems.none { it.id == currentItem?.id }) {
                // Without a playbackSource, groupView is null, currentItem becomes null and the
                // timer branch runs.
                val groupView = playbackSource?.let {
                    it(groupItem)
                }
                currentItem = groupView?.storylyGroupItem
                // The player is passed even when null; only a true result selects the polling
                // path.
                val attached = player?.let { groupView?.attachPlayer(it) }

                // The player is kept only when attachPlayer returned true.
                val attachedPlayer = player.takeIf { attached == true }

                if (attachedPlayer != null) {
                    val playbackTimeout = pendingStartMs
                    // An older poller is stopped first so it cannot keep ticking for the previous
                    // item.
                    stopPolling()
                    timer?.let { existingTimer ->
                        synchronized(existingTimer) {
                            existingTimer.handler.value.removeMessages(1)
                            existingTimer.isCancelled = true
                        }
                    }
                    timer = null
                    val poller = StoryBarPlayerHolder(attachedPlayer)
                    // Each tick hands position and duration to PlaybackTimeoutAction, which stops
                    // at the deadline or at the end of the video.
                    poller.playbackState = PlaybackTimeoutAction(
                        deadline = playbackTimeout,
                        controller = this,
                    )
                    poller.prepared = false
                    // The first poll runs 200 ms after start.
                    poller.lazyHandler.value.postDelayed(poller.lazyListener.value, 200L)
                    positionPoller = poller
                } else {
                    val playbackTimeout = pendingStartMs
                    // Any earlier timer is cancelled under its own lock before it is replaced.
                    timer?.let { existingTimer ->
                        synchronized(existingTimer) {
                            existingTimer.handler.value.removeMessages(1)
                            existingTimer.isCancelled = true
                        }
                    }
                    timer = null

                    // Without a time limit no timer starts, so this path reports no completion for
                    // the item.
                    if (playbackTimeout != null) {
                        // Example: pendingStartMs 3000 gives a 3000 ms timer stepping every 200
                        // ms.
                        val newTimer = HandlerTimer(
                            context = context,
                            durationMillis = playbackTimeout,
                            stepMillis = 200
                        ).also {
                            // The callback is assigned before start, so it is in place once the
                            // timer runs.
                            it.callback = PlaybackStopAction(controller = this)
                            it.start()
                        }
                        timer = newTimer
                    }
                }
            }
        }
    }

    // Releases player resources and timers.
    fun release() {
        // stop is called only while playing; release follows in every case.
        if (player?.isPlaying == true) {
            player?.stop()
        }
        player?.release()
        player = null

        // Callbacks are dropped so the controller reports nothing to listeners after release.
        groupItemCallback = null
        videoSizeCallback = null

        // The current item's group view, if found, is told it is hidden; currentItem itself is
        // kept.
        playbackSource?.invoke(currentItem)?.onHidden()

        // The poller and timer are cancelled last, the same way PlaybackStopAction cancels them.
        stopPolling()
        timer?.let { activeTimer ->
            synchronized(activeTimer) {
                activeTimer.handler.value.removeMessages(1)
                activeTimer.isCancelled = true
            }
        }
        timer = null
    }

    // Stops the active poller and cancels its pending callback.
    fun stopPolling() {
        // The poller is flagged as stopped and its queued poll runnable is removed from its
        // handler.
        positionPoller?.let { poller ->
            poller.prepared = true
            poller.lazyHandler.value.removeCallbacks(poller.lazyListener.value)
        }
        // With no poller this only sets the field to null again.
        positionPoller = null
    }
}
