/*
 * Attaches a shared ExoPlayer to the list view of the requested story group and starts it through
 * a PlayerHolder posted 200 ms later, or force-stops the progress timer when no view takes the
 * player. The fields are shared state set from outside, and cancelPendingPlayback keeps at most
 * one delayed start outstanding.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.ui.reelslist.GroupRemovalHandler
import com.fentavio.storyly.videofeed.ui.reelslist.StoryGroupViewFinder
import com.fentavio.storyly.videofeed.ui.reelslist.VideoSizeChangeHandler
import com.fentavio.storyly.videofeed.util.CountdownHandler

/**
 * Plays video for a story group item.
 *
 * Handles playback lifecycle including:
 * - Finding the appropriate [GroupItemHolder] view to attach the player to
 * - Starting a delayed [PlayerHolder] once the player is attached
 * - Stopping the progress timer when attachment fails
 */
internal class GroupVideoPlayer(val context: Context) {

    val playbackLazy = lazy {
        VideoCacheFactory(this)()
    }

    var player: ExoPlayer? = null

    var currentGroupItem: StorylyGroupItem? = null
    var visibleGroupState: GroupRemovalHandler? = null
    var groupState: VideoSizeChangeHandler? = null
    var reelsListState: StoryGroupViewFinder? = null
    var progressTimer: CountdownHandler? = null
    var pendingPlay: PlayerHolder? = null
    var attached: Boolean = true

    fun playGroup(p: StorylyGroupItem?, visibleGroupItems: List<StorylyGroupItem>) {
        // With no visible groups nothing changes, not even the timer or a pending start.
        if (visibleGroupItems.isEmpty()) return

        // Running means a timer that is neither finished nor paused, or a player reporting
        // isPlaying; a null timer or player counts as idle.
        val isPlayingAnotherGroup = (progressTimer?.let { !it.finished && !it.paused } ?: false) ||
                player?.isPlaying == true
        if (isPlayingAnotherGroup && visibleGroupItems.any { it.groupId == currentGroupItem?.groupId }) {
            return
        }

        // Without reelsListState or a matching view, itemsView is null, currentGroupItem becomes
        // null and the else branch stops the timer.
        val itemsView = reelsListState?.invoke(p)
        currentGroupItem = itemsView?.storylyGroupItem
        val currentPlayer = player
        if (currentPlayer != null && itemsView?.attachPlayer(currentPlayer) == true) {
            // Attached player on the next view, start playback
            cancelPendingPlayback()
            pendingPlay = PlayerHolder(currentPlayer).apply {
                currentItem = PlaybackCompletionHandler(this@GroupVideoPlayer)
                isReady = false
                // Playback is posted 200 ms later on mainHandler, and cancelPendingPlayback
                // removes exactly this controller callback.
                mainHandler.value.postDelayed(controller.value, 200L)
            }
        } else {
            // Force stop current playback
            progressTimer?.let {
                // Locking the timer pairs removing the queued message with setting finished, for
                // other code that locks the same timer.
                synchronized(it) {
                    it.handler.removeMessages(1)
                    it.finished = true
                }
            }
            progressTimer = null
        }
    }

    // Cancel any pending play operation
    fun cancelPendingPlayback() {
        pendingPlay?.apply {
            isReady = true // Cancel
            mainHandler.value.removeCallbacks(controller.value)
        }
        pendingPlay = null
    }
}
