/*
 * RecyclerView that shows the story bar. Its init sets up the layout manager, decoration, padding
 * and adapter, and setStorylyAdapterData feeds it group items. It works out which items are on
 * screen from global visible rects. It also drives one shared video preview controller, created
 * lazily, through pause, resume and release. Companion extensions give other classes in the
 * package access to private state, for example the video controller and the visible items.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.SystemClock
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.TrackEventReference
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class StorylyListRecyclerView(
    context: Context,
    internal val config: StoryBarConfig,
    internal val setting: StoryBarInstanceSettings,
    private val localizationManager: LocalizationManager,
    private val trackEvent: TrackEventReference
) : RecyclerView(context) {
    /**
     * Computed once, on first read; firstFocusableGroupItem and VideoPlayerFactory (through
     * isAnimationSkipImage) both read it.
     */
    private val animationSkipImageLazy: Lazy<Boolean> = lazy(AnimationSkipImageProvider(this))
    private val animationSkipImage: Boolean by animationSkipImageLazy
    private val maxPreviewDurationLazy: Lazy<Long?> = lazy(MaxPreviewDurationProvider(this))
    private val maxPreviewDuration: Long? by maxPreviewDurationLazy
    /**
     * The controller is built on first access, so the first call to pauseVideo, resumeVideo,
     * releaseVideo, stopVideo or videoPlayerOf creates it, along with its ExoPlayer.
     */
    private val storyGroupVideoPlayerLazy = lazy(VideoPlayerFactory(context, this))
    private val storyGroupVideoPlayer: VideoPlaybackController by storyGroupVideoPlayerLazy
    internal var storyGroupFlag: Boolean = false
    internal val storyGroupEntries = ArrayList<Any?>()
    private val storylyListAdapter = StorylyListAdapter(this)
    internal var onStorylyGroupSelected: ((StoryGroupItem, Int) -> Unit)? = null
    /**
     * Holds items handed over while the list was computing layout, when the adapter data could not
     * be changed.
     */
    internal var pendingStorylyGroupItems: List<StoryGroupItem?>? = null
    internal val storylyGroupItems: List<StoryGroupItem?>
        get() = storylyListAdapter.storylyGroupItems

    /**
     * Collects the adapter positions of children that are visible on screen and sorts them, then
     * maps them to items. Positions that fall outside the list, or that hold null items, are
     * dropped. Example: visible children at positions 5, 3 and 4 give the items at 3, 4 and 5, in
     * that order.
     */
    private val visibleStorylyGroupItems: List<StoryGroupItem>
        get() {
            val recyclerRect = Rect()
            getGlobalVisibleRect(recyclerRect)
            return buildList<Int> {
                for (index in 0 until childCount) {
                    getChildAt(index)?.takeIf { childView ->
                        val viewRect = Rect()
                        // A child counts only if part of it is on screen and that part overlaps
                        // the list's own visible rect.
                        return@takeIf childView.getGlobalVisibleRect(viewRect) &&
                                Rect.intersects(recyclerRect, viewRect)
                    }?.let { childView ->
                        getChildAdapterPosition(childView).takeIf { position ->
                            position != RecyclerView.NO_POSITION
                        }?.run { add(this) }
                    }
                }
            }
                .sorted()
                .mapNotNull(storylyGroupItems::getOrNull)
        }

    /**
     * When animationSkipImage is set, returns the first visible item that has an iconUrl;
     * otherwise returns the first visible item. It is null when nothing is visible or nothing
     * matches.
     */
    internal val firstFocusableGroupItem: StoryGroupItem?
        get() = visibleStorylyGroupItems.let { groupItems ->
            if (animationSkipImage) {
                groupItems.find { groupItem ->
                    groupItem.iconUrl != null
                }
            } else {
                groupItems.firstOrNull()
            }
        }

    init {
        id = R.id.st_storyly_list_recycler_view
        setBackgroundColor(Color.TRANSPARENT)
        setHasFixedSize(true)
        // Saved scroll state is restored only once the adapter has items.
        storylyListAdapter.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        // Exceptions reported by the item animator are sent as ParseFailed analytics events.
        itemAnimator = CustomItemAnimator { exc -> onParseFailed(this, exc) }
        layoutManager = StorylyListLayoutManager(context, this, setting.bar.sections).apply {
            setOrientation(
                if (setting.bar.orientation == StoryGroupListOrientation.Horizontal) {
                    RecyclerView.HORIZONTAL
                } else {
                    RecyclerView.VERTICAL
                }
            )
        }
        addItemDecoration(ListItemDecoration(this))
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        overScrollMode = View.OVER_SCROLL_NEVER
        adapter = storylyListAdapter
        layoutDirection = config.placement.layoutDirection.layoutDirection
        // Items can draw into the padding area while scrolling, rather than being cut at the
        // margins.
        clipToPadding = false
        when (setting.bar.orientation) {
            // setPadding takes left, top, right, bottom. In LTR, marginStart becomes left padding;
            // in RTL it becomes right padding, so the start margin always sits at the reading
            // start.
            StoryGroupListOrientation.Horizontal -> if (isLayoutDirectionLtr()) {
                setPadding(
                    setting.bar.marginStart,
                    0,
                    setting.bar.marginEnd,
                    0
                )
            } else {
                setPadding(
                    setting.bar.marginEnd,
                    0,
                    setting.bar.marginStart,
                    0
                )
            }

            else -> {
                // In a vertical bar only the top and bottom margins are applied.
                setPadding(0, setting.bar.marginTop, 0, setting.bar.marginBottom)
            }
        }
        addOnScrollListener(ListScrollListener(this))
    }

    /**
     * If the list is in the middle of a layout pass, the items are only parked in
     * pendingStorylyGroupItems. Otherwise the pending value is cleared and the adapter gets a new
     * list built by calling copy() on each non-null item; null entries keep their index.
     */
    internal fun setStorylyAdapterData(storylyGroupItems: List<StoryGroupItem?>) {
        when {
            isComputingLayout -> {
                this.pendingStorylyGroupItems = storylyGroupItems
            }

            else -> {
                this.pendingStorylyGroupItems = null
                storylyListAdapter.storylyGroupItems =
                    storylyGroupItems.map { groupItem -> groupItem?.copy() }
            }
        }
    }

    internal var onContentViewed: ((List<Int>) -> Unit)? = null

    /**
     * Reports the ids of the visible items, parsed as Int, and drops ids that don't parse.
     * Example: ids "12", "abc" and "7" give [12, 7]. It does nothing when no callback is set.
     */
    internal fun notifyContentViewed() {
        onContentViewed?.let { callback ->
            callback(
                visibleStorylyGroupItems.mapNotNull { groupItem ->
                    groupItem.id.toIntOrNull()
                }
            )
        } ?: Unit
    }

    /**
     * Pauses the player and freezes the preview timer. Under the timer's lock it records the time
     * left, and a timer that is already paused keeps its first value. Example: endTime 10000 and
     * now 7500 store remainingTime 2500.
     */
    internal fun pauseVideo() {
        val videoPlayer = storyGroupVideoPlayer
        videoPlayer.player?.pause()
        videoPlayer.timer?.let { timer ->
            synchronized(timer) {
                if (!timer.isPaused) {
                    timer.isPaused = true
                    timer.remainingTime = timer.endTime - SystemClock.elapsedRealtime()
                }
            }
        }
        // The current item's view is told about the pause only when a timer exists and is paused.
        val timer = videoPlayer.timer
        if (timer != null && timer.isPaused) {
            videoPlayer.playbackSource?.invoke(videoPlayer.currentItem)?.onDetach()
        }
    }

    internal fun resumeVideo() {
        val videoPlayer = storyGroupVideoPlayer
        videoPlayer.player?.play()
        videoPlayer.timer?.let { timer ->
            synchronized(timer) {
                if (timer.isPaused) {
                    timer.isPaused = false
                    // Restart the preview timer with the time that was left when it was paused
                    timer.endTime = SystemClock.elapsedRealtime() + timer.remainingTime
                    // Example: remainingTime 2500 at now 20000 gives endTime 22500, and then
                    // message 1 goes to the timer's handler.
                    timer.handler.value.sendMessage(timer.handler.value.obtainMessage(1))
                }
            }
        }
        // The view is told about the resume only when a timer exists and is neither paused nor
        // stopped.
        val timer = videoPlayer.timer ?: return
        if (timer.isPaused || timer.isStopped) {
            return
        }
        videoPlayer.playbackSource?.invoke(videoPlayer.currentItem)?.onAttach()
    }

    internal fun releaseVideo() = storyGroupVideoPlayer.release()

    /**
     * Does exactly what releaseVideo does.
     */
    internal fun stopVideo() = storyGroupVideoPlayer.release()

    /**
     * Pauses the item view of every attached child; children that aren't a StoryGroupContainer
     * holding a StoryBarItemView are skipped.
     */
    internal fun notifyDetachedViews() {
        children.forEach { child ->
            (child as? StoryGroupContainer)?.storyGroupView?.let { view ->
                (view as? StoryBarItemView)?.pause()
            }
        }
    }

    internal companion object {
        /**
         * Sends a ParseFailed event with no story group or story, carrying the exception's
         * localized message in "error".
         */
        private fun onParseFailed(listView: StorylyListRecyclerView, exc: Exception) {
            listView.trackEvent(
                StoryBarAnalyticsRequest(
                    StoryBarAnalyticsEvent.ParseFailed,
                    null,
                    null,
                    payload = buildJsonObject {
                        put("error", "SafeDefaultItemAnimator, ${exc.localizedMessage}")
                    }
                )
            )
        }

        /**
         * These extensions let other classes in the package read the list's private members.
         */
        fun StorylyListRecyclerView.videoPlayerOf(): VideoPlaybackController =
            storyGroupVideoPlayer

        val StorylyListRecyclerView.isAnimationSkipImage: Boolean
            get() = animationSkipImage

        val StorylyListRecyclerView.maxPreviewDurationOf: Long?
            get() = maxPreviewDuration

        /**
         * Matches by id against the adapter items and returns null when no view holder is found
         * for the index or its views aren't the expected types. A null argument matches the first
         * item that is null or has a null id.
         */
        fun StorylyListRecyclerView.findGroupView(
            storyGroupItem: StoryGroupItem?
        ): StoryBarItemView? = storylyGroupItems
            .indexOfFirst { it?.id == storyGroupItem?.id }.let { index ->
                findViewHolderForAdapterPosition(index)?.run {
                    itemView as? StoryGroupContainer
                }?.run {
                    storyGroupView as? StoryBarItemView
                }
            }

        val StorylyListRecyclerView.visibleGroupItemsOf: List<StoryGroupItem>
            get() = visibleStorylyGroupItems
    }
}
