/*
 * The vertical pager of the full-screen feed: one full-size ReelsGroupView page per group
 * (StorylyGroupAdapter), snapped one page at a time. Setting storylyGroupItems diffs the pages in
 * (GroupItemsObserver, which also starts the first-run tutorial); selectedStorylyGroupIndex scrolls
 * to a page. When a swipe settles on another page the previous group is stopped, onSwipe runs and
 * the new page is armed and started; a completed group moves on to the next page, or ends the feed
 * through onCompleted after the last one. The callbacks are handed to every page the adapter builds.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem

@SuppressLint("ViewConstructor")
internal class StorylyGroupRecyclerView(
    context: Context,
    val localizationManager: LocalizationManager,
    val config: VideoFeedConfig,
    val trackEventCallback: (EventRequest) -> Unit
) : RecyclerView(context) {

    internal var onClosed: () -> Unit = {}
    internal var onCompleted: () -> Unit = {}
    internal var onDismissed: () -> Unit = {}
    internal var onSwipe: () -> Unit = {}
    var onTutorialStart: (() -> Unit)? = null
    internal var onStorylyGroupShown: (StorylyGroupItem) -> Unit = {}
    internal var onStorylyGroupStart: ((StorylyGroupItem) -> Unit)? = null
    internal var onStorylyActionClicked: (VideoFeedItem) -> Unit = {}
    internal var onStoryLayerInteraction: (VideoFeedGroup, VideoFeedItem, VideoFeedComponent) -> Unit = { _, _, _ -> }
    internal var onStoryConditionCheck: (StorylyItem) -> Boolean = { false }
    internal var onProductsRequested: ((StorylyGroupItem, StorylyItem) -> Unit)? = null
    internal var onWishlistUpdate: ((STRProductAnalyticsEvent, STRProductItem, (() -> Unit), ((String) -> Unit)) -> Unit)? = null

    /**
     * The frame behind the pager; the pages draw their story backgrounds into it.
     */
    internal var backgroundLayout: FrameLayout? = null

    /**
     * Index of the page shown; GroupItemsObserver moves it when groups are inserted before it.
     */
    internal var selectedIndex: Int = 0

    var storylyGroupItems: List<StorylyGroupItem> by GroupItemsObserver(ArrayList(), this)

    internal var selectedStorylyGroupIndex: Int?
        get() = selectedIndex.takeIf { it in storylyGroupItems.indices }
        set(value) {
            val index = value ?: return
            if (index !in storylyGroupItems.indices) return
            selectedIndex = index
            scrollToPosition(index)
            storylyGroupItems.getOrNull(index)?.let { onStorylyGroupShown(it) }
        }

    /**
     * Play state of the page shown; Idle when there is none.
     */
    internal val state: GroupPlayState
        get() = getGroupView(selectedStorylyGroupIndex)?.currentState ?: GroupPlayState.Idle

    init {
        layoutManager = LinearLayoutManagerProvider(context).invoke().apply { orientation = VERTICAL }
        adapter = StorylyGroupAdapter(this)
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE) return
                val shown = (layoutManager as? androidx.recyclerview.widget.LinearLayoutManager)
                    ?.findFirstCompletelyVisibleItemPosition() ?: return
                if (shown == NO_POSITION || shown == selectedIndex) return
                getGroupView(selectedIndex)?.stopPlayback()
                onSwipe()
                selectedStorylyGroupIndex = shown
                startGroup(shown)
            }
        })
    }

    fun setBackgroundLayout(layout: FrameLayout) {
        backgroundLayout = layout
    }

    /**
     * The page built for the group at index, while it is laid out.
     */
    fun getGroupView(index: Int?): ReelsGroupView? {
        index ?: return null
        return (findViewHolderForAdapterPosition(index) as? ReelsGroupViewHolder)?.reelsGroupView
    }

    /**
     * Arms and starts the page at index (a page starts on its second start call).
     */
    fun startGroup(index: Int) {
        getGroupView(index)?.apply {
            clearActionState()
            startPlayback()
            startPlayback()
        }
    }

    /**
     * Called when the shown group's last item has ended: the next page is shown, or the feed ends.
     */
    fun onGroupCompleted() {
        val next = selectedIndex + 1
        if (next < storylyGroupItems.size) {
            getGroupView(selectedIndex)?.stopPlayback()
            selectedStorylyGroupIndex = next
            post { startGroup(next) }
        } else {
            onCompleted()
        }
    }

    /**
     * Stops every page laid out, so nothing keeps playing once the feed is closed or reset.
     */
    fun clearState() {
        for (i in 0 until childCount) {
            ((getChildViewHolder(getChildAt(i)) as? ReelsGroupViewHolder)?.reelsGroupView)?.stopPlayback()
        }
    }

    /**
     * Stops the pages and drops them, e.g. when the feed is dismissed.
     */
    fun refreshGroups() {
        clearState()
        adapter?.notifyDataSetChanged()
    }
}
