/*
 * A RecyclerView that lays out story groups as a horizontal or vertical bar and drives one shared,
 * lazily built video player for the icon videos of visible groups. The init block sets up the
 * layout params, adapter, layout manager, decoration, padding and a scroll listener, all from the
 * instance setting. New data reaches the adapter through setStorylyAdapterData, which holds it
 * back while a layout pass is running. The player callbacks find the on-screen item view by group
 * id, either to release its player or to resize its video. Pause, resume and release act on the
 * player and on its progress timer under the timer's lock.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.videofeed.ui.group.GroupVideoPlayer
import com.fentavio.storyly.videofeed.ui.group.VideoSizeListener
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation

internal class ReelsListRecyclerView(
    context: Context,
    internal val config: VideoFeedConfig,
    internal val setting: VideoFeedInstanceSetting,
    internal val trackEvent: (AnalyticRequest) -> Unit,
    internal val localizationManager: LocalizationManager
) : RecyclerView(context) {
    /**
     * Built on first access of storyGroupVideoPlayer, so no ExoPlayer exists until then. Media is
     * read through the videoCache data source factory.
     */
    private val storyGroupVideoPlayerLazy: Lazy<GroupVideoPlayer> = lazy {
        GroupVideoPlayer(context).apply {
            val cacheFactory = playbackLazy.value.dataSourceFactory
            val defaultMediaSourceFactory = DefaultMediaSourceFactory(context).setDataSourceFactory(cacheFactory)
            this.player = ExoPlayer.Builder(context).setMediaSourceFactory(defaultMediaSourceFactory).build()
            this.player?.addListener(VideoSizeListener(this))
            attached = true
            // Given a group item, this releases that group's item-view player. If it is the
            // current group, it also finishes the timer and cancels pending playback, then picks
            // the next group to play.
            this.visibleGroupState = {
                this@ReelsListRecyclerView.findGroupView(it)?.releasePlayer()
                val groupPlayer = this@ReelsListRecyclerView.storyGroupVideoPlayer
                if (it?.groupId == groupPlayer.currentGroupItem?.groupId) {
                    // Runs under the timer's lock, the same lock that pause, resume and release
                    // take, so these field updates never interleave with theirs.
                    groupPlayer.progressTimer?.let { timer ->
                        synchronized(timer) {
                            timer.handler.removeMessages(1)
                            timer.finished = true
                        }
                    }
                    groupPlayer.progressTimer = null
                    groupPlayer.cancelPendingPlayback()
                }
                val videoPlayer = this@ReelsListRecyclerView.storyGroupVideoPlayer
                val visibleGroupItems =
                    this@ReelsListRecyclerView.visibleStorylyGroupItems
                // Only groups with an icon video can take the focus while attached
                val focusableGroup = if (videoPlayer.attached) {
                    visibleGroupItems.filter { it.iconVideoUrl != null }
                } else {
                    visibleGroupItems
                }.let { goodItems ->
                    if (goodItems.lastOrNull()?.groupId == videoPlayer.currentGroupItem?.groupId) {
                        goodItems.firstOrNull()
                    } else {
                        goodItems.getOrNull((goodItems.indexOfFirst { it.groupId == videoPlayer.currentGroupItem?.groupId }) + 1)
                            ?: goodItems.firstOrNull()
                    }
                }
                this.playGroup(focusableGroup, this@ReelsListRecyclerView.visibleStorylyGroupItems)
            }
            // Called with a group and its video size. It applies the size and the group's focal
            // data to that item's player view, and skips groups that have no bound view holder.
            this.groupState = { groupItem, videoSize ->
                this@ReelsListRecyclerView.findGroupView(groupItem)?.let {
                    val playerView = it.playerView
                    if (playerView != null) {
                        val focalData = it.storylyGroupItem?.style?.focalData
                        playerView.applyVideoLayout(videoSize, focalData)
                    }
                }
            }
            // Lets the player look up the item view of any group through this list.
            reelsListState = { this@ReelsListRecyclerView.findGroupView(it) }
        }
    }

    internal val storyGroupVideoPlayer: GroupVideoPlayer
        get() = storyGroupVideoPlayerLazy.value

    /**
     * Visible children are turned into sorted adapter positions and mapped back to items.
     * Positions that are out of range or hold a null item are dropped, so children at positions 4,
     * 2 and 3 give items 2, 3 and 4.
     */
    internal val visibleStorylyGroupItems: List<StorylyGroupItem>
        get() {
            val recyclerViewRect = Rect().apply { this@ReelsListRecyclerView.getGlobalVisibleRect(this) }
            val visibleItems = (0 until this@ReelsListRecyclerView.childCount).mapNotNull { idx ->
                this@ReelsListRecyclerView.getChildAt(idx)
                    ?.let {
                        // The rect is kept only when the child is visible at all and overlaps the
                        // list's own visible rect. Otherwise the child yields null and mapNotNull
                        // skips it, just as it skips children without an adapter position.
                        Rect().takeIf { rect ->
                            it.getGlobalVisibleRect(rect) && Rect.intersects(recyclerViewRect, rect)
                        }?.let { _ ->
                            this@ReelsListRecyclerView.getChildAdapterPosition(it)
                        }?.takeUnless { position -> position == RecyclerView.NO_POSITION }
                    }
            }.sorted()

            return visibleItems.mapNotNull { storylyGroupItems.getOrNull(it) }
        }

    /**
     * The first visible group, in adapter order, that has an icon video, or null when none has
     * one.
     */
    internal val firstFocusableGroupItem: StorylyGroupItem?
        get() {
            return visibleStorylyGroupItems.firstOrNull { it.iconVideoUrl != null }
        }

    internal val storylyGroupAdapter: StorylyGroupAdapter

    init {
        // Horizontal bars fill the parent's width and wrap their height, and vertical bars do the
        // reverse.
        layoutParams = if (setting.bar.orientation == VideoFeedGroupListOrientation.Horizontal) {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        id = R.id.st_storyly_list_recycler_view
        setBackgroundColor(Color.TRANSPARENT)
        // Tells RecyclerView that adapter changes never change this view's own size, so it can
        // skip re-measuring the list on updates.
        setHasFixedSize(true)
        val localAdapter = StorylyGroupAdapter(
            listView = this,
        )
        // Saved scroll state is not restored until the adapter has items, so a restore against an
        // empty list is not lost.
        localAdapter.stateRestorationPolicy = Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        storylyGroupAdapter = localAdapter
        val localLayoutManager =
            ReelsLayoutManager(
                context,
                this,
                setting.bar.sections
            )
        // The scroll axis follows the same orientation setting as the layout params above.
        localLayoutManager.orientation = if (setting.bar.orientation == VideoFeedGroupListOrientation.Horizontal) {
            LinearLayoutManager.HORIZONTAL
        } else {
            LinearLayoutManager.VERTICAL
        }
        layoutManager =
            localLayoutManager
        addItemDecoration(ReelsListItemDecoration(this))
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        this.adapter = localAdapter
        // Requires that the config passed in is an STRWidgetConfig; any other type throws
        // ClassCastException here.
        layoutDirection = (config as STRWidgetConfig).placement.layoutDirection.layoutDirection
        clipToPadding = false
        // Horizontal padding is swapped for right-to-left layouts so that marginStart stays at the
        // leading edge. With clipToPadding off, items still draw into the padded area while
        // scrolling.
        if (setting.bar.orientation == VideoFeedGroupListOrientation.Horizontal) {
            if (this@ReelsListRecyclerView.isLayoutDirectionLtr()) {
                setPadding(setting.bar.marginStart, 0, setting.bar.marginEnd, 0)
            } else {
                setPadding(setting.bar.marginEnd, 0, setting.bar.marginStart, 0)
            }
        } else {
            setPadding(0, setting.bar.marginTop, 0, setting.bar.marginBottom)
        }

        addOnScrollListener(ReelsListSizeUtil(this))

    }

    // Items received while the layout is being computed
    internal var pendingStorylyGroupItems: List<StorylyGroupItem?>? = null

    /**
     * While RecyclerView is computing layout, the list is parked in pendingStorylyGroupItems
     * instead of reaching the adapter mid-pass. Otherwise any parked list is cleared and the
     * adapter receives a copy2 of each item, with null entries kept.
     */
    internal fun setStorylyAdapterData(storylyGroupItems: List<StorylyGroupItem?>) {
        if (isComputingLayout) {
            pendingStorylyGroupItems = storylyGroupItems
        } else {
            pendingStorylyGroupItems = null
            storylyGroupAdapter.storylyGroupItems = storylyGroupItems.map { it?.copy() }
        }
    }

    /**
     * Receives the numeric ids of the visible groups from reportViewedContent.
     */
    internal var onContentViewed: ((List<Int>) -> Unit)? = null

    internal var onStorylyGroupSelected: ((StorylyGroupItem, Int) -> Unit)? = null

    internal val storylyGroupItems: List<StorylyGroupItem?>
        get() {
            return storylyGroupAdapter.storylyGroupItems
        }

    /**
     * Ids that do not parse as Int are dropped, so visible ids "12" and "ab" report [12]. Nothing
     * happens when no callback is set.
     */
    fun reportViewedContent() {
        val viewedIds = visibleStorylyGroupItems.mapNotNull { it.groupId.toIntOrNull() }
        onContentViewed?.invoke(viewedIds)
    }

    /**
     * Resuming moves the timer's end to now plus the time left at pause. For example, 3000 ms left
     * at elapsed 10000 gives an endTime of 13000, and the handler message is queued again. A timer
     * that is already running is left as is.
     */
    fun resumePlayback() {
        storyGroupVideoPlayer.player?.play()
        storyGroupVideoPlayer.progressTimer?.let { timer ->
            synchronized(timer) {
                if (timer.paused) {
                    timer.paused = false
                    timer.endTime = SystemClock.elapsedRealtime() + timer.remainingTime
                    timer.handler.sendMessage(timer.handler.obtainMessage(1))
                }
            }
        }
        // reelsListState runs for the current group only when a timer exists, is running and has
        // not finished.
        if (storyGroupVideoPlayer.progressTimer?.paused == false && storyGroupVideoPlayer.progressTimer?.finished == false) {
            storyGroupVideoPlayer.reelsListState?.invoke(storyGroupVideoPlayer.currentGroupItem)
        }
    }

    /**
     * Pausing stores the time left. For example, an endTime of 13000 at elapsed 11000 leaves 2000
     * ms for resumePlayback, and a second pause keeps the first value.
     */
    fun pausePlayback() {
        storyGroupVideoPlayer.player?.pause()
        storyGroupVideoPlayer.progressTimer?.let { timer ->
            synchronized(timer) {
                if (!timer.paused) {
                    timer.paused = true
                    timer.remainingTime = timer.endTime - SystemClock.elapsedRealtime()
                }
            }
        }
        if (storyGroupVideoPlayer.progressTimer?.paused == true) {
            storyGroupVideoPlayer.reelsListState?.invoke(storyGroupVideoPlayer.currentGroupItem)
        }
    }

    /**
     * Stops and releases ExoPlayer, then clears the player and its visibleGroupState and
     * groupState callbacks, cancels pending playback and finishes the timer. The lazy
     * GroupVideoPlayer itself stays built, so later calls reach the same instance with no
     * ExoPlayer.
     */
    fun releasePlayer() {
        if (storyGroupVideoPlayer.player?.isPlaying == true) {
            storyGroupVideoPlayer.player?.stop()
        }
        storyGroupVideoPlayer.player?.release()
        storyGroupVideoPlayer.player = null
        storyGroupVideoPlayer.visibleGroupState = null
        storyGroupVideoPlayer.groupState = null
        storyGroupVideoPlayer.reelsListState?.invoke(storyGroupVideoPlayer.currentGroupItem)
        storyGroupVideoPlayer.cancelPendingPlayback()
        storyGroupVideoPlayer.progressTimer?.let { timer ->
            synchronized(timer) {
                timer.handler.removeMessages(1)
                timer.finished = true
            }
        }
        storyGroupVideoPlayer.progressTimer = null
    }

    /**
     * Finds a group's bound item view by matching ids. A group missing from the list gives index
     * -1. A holder whose view is not a ReelsGroupView, or whose storyGroupView is not a
     * ReelsListItemView, gives null.
     */
    private fun findGroupView(
        groupItem: StorylyGroupItem?
    ): ReelsListItemView? {
        val itemPosition =
            storylyGroupItems.indexOfFirst { it?.groupId == groupItem?.groupId }
        val holder = this.findViewHolderForAdapterPosition(itemPosition)
        return (holder?.itemView as? ReelsGroupView)?.storyGroupView as? ReelsListItemView
    }
}
