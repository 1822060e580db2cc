/*
 * Hosts the banner's horizontal RecyclerView, with a page indicator laid over it in a FrameLayout,
 * and holds the state the list helpers share. items, currentIndex and style are delegated to
 * observers that push changes into the adapter, the indicator, the decoration and the snap helper.
 * BannerScrollListener and advanceToNext move currentIndex and send analytics through trackEvent.
 * The init block wires the adapter callbacks and attaches the layout manager, decoration, snap
 * helper and scroll listener, and reset returns the view to an empty list with no current index.
 */
package com.fentavio.storyly.banner.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.banner.analytics.BannerAnalyticRequest
import com.fentavio.storyly.banner.analytics.BannerEventType
import com.fentavio.storyly.banner.config.BannerWidgetConfig
import com.fentavio.storyly.banner.data.BannerItem
import com.fentavio.storyly.banner.data.BannerLayerItem
import com.fentavio.storyly.banner.data.BannerStyleData
import com.fentavio.storyly.banner.data.TemplateType
import com.fentavio.storyly.banner.ui.TrackEventReference
import com.fentavio.storyly.banner.ui.indicator.BannerIndicatorView
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

@SuppressLint("ViewConstructor")
internal class BannerContentView(
    context: Context,
    val trackEvent: TrackEventReference,
    config: BannerWidgetConfig
) : FrameLayout(context, null) {
    val adapter: BannerAdapter = BannerAdapter(trackEvent, config)
    val snapHelper = HorizontalPagerSnapHelper()
    val spacingDecoration = SpacingItemDecoration()

    var onUserActionClicked: ((BannerItem, BannerLayerItem?) -> Unit)? = null
    /**
     * Receives the ids of the visible items parsed to Int; ids that are not numeric are dropped.
     */
    var onContentViewed: ((List<Int>) -> Unit)? = null

    /**
     * Setting a new list restarts at index 0 through ItemsObserver.
     */
    var items: List<BannerItem>? by ItemsObserver(this)
    var currentIndex: Int? by CurrentIndexObserver(this)
    var style: BannerStyleData by StyleObserver(BannerStyleData(), this, config)

    var resetPending: Boolean = true
    /**
     * The scroll listener sets this to SETTLING and checks it on idle to tell a snap settle from a
     * drag that stopped in place.
     */
    var scrollState: Int = RecyclerView.SCROLL_STATE_IDLE
    // set when the current item completed and the list moves on by itself
    var isCompleted: Boolean = false

    /**
     * Children are created lazily, but init forces them when it adds them to the frame.
     */
    val recyclerView: RecyclerView by recyclerViewFactory()
    val linearLayoutManager: LinearLayoutManager by lazy(LinearLayoutManagerFactory(context, this))
    val pagerView: BannerIndicatorView by lazy(IndicatorViewFactory(context, config, this))

    fun reset() {
        resetPending = true

        // Each laid-out item view is reset before the list is emptied, while the views are still
        // attached.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            (child as? BannerItemView)?.reset()
        }

        // The empty list makes ItemsObserver set currentIndex to 0, which CurrentIndexObserver
        // ignores because the items are empty; currentIndex is then cleared to null explicitly.
        items = listOf()
        currentIndex = null
    }

    fun getBannerViewAt(index: Int?) : BannerItemView? {
        if (index == null) {
            return null
        }
        // Returns only a view the layout manager has laid out; an index that is off screen gives
        // null.
        return (linearLayoutManager.findViewByPosition(index) as? BannerItemView)
    }

    fun pause(index: Int?) {
        pagerView.pauseCurrentIndicator()
        getBannerViewAt(index)?.activateLayers()
    }

    fun resume(index: Int?) {
        pagerView.resumeCurrentIndicator()
        getBannerViewAt(index)?.releaseLayers()
    }

    fun reportVisibleItems() {
        onContentViewed?.let {
            // Example: visible items with ids "12" and "abc" report [12].
            it(getVisibleStorylyGroupItems().mapNotNull { item -> item.itemId.toIntOrNull() })
        }
    }

    private fun getVisibleStorylyGroupItems(): List<BannerItem> {
        val firstVisibleIndex = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleIndex = linearLayoutManager.findLastVisibleItemPosition()

        val storyGroupList = mutableListOf<BannerItem>().also { it.addAll(items ?: listOf()) }

        // The find methods return NO_POSITION, which is -1, when nothing is shown; that falls
        // outside the indices and yields an empty list.
        if (lastVisibleIndex !in storyGroupList.indices) {
            return listOf()
        }

        return if (firstVisibleIndex in storyGroupList.indices) {
            storyGroupList.slice(
                firstVisibleIndex..lastVisibleIndex
            ).filterIsInstance<BannerItem>()
        } else {
            listOf()
        }
    }

    private fun recyclerViewFactory(): Lazy<RecyclerView> {
        return lazy {
            RecyclerView(context)
        }
    }


    init {
        // The RecyclerView is added first so the indicator, added second, draws over it;
        // StyleObserver later switches the TOP gravity.
        addView(recyclerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        addView(pagerView, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP
        })
        adapter.onUserActionClicked = ContentUserActionForwarder(this)
        // Starts the indicator of the current item once that item's view has started.
        adapter.onViewStarted = ViewStartedHandler(this)

        recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = linearLayoutManager
            isVerticalScrollBarEnabled = false
            isHorizontalScrollBarEnabled = false
            adapter = this@BannerContentView.adapter
            addItemDecoration(spacingDecoration)
        }
        snapHelper.attachToRecyclerView(recyclerView)
        // This listener drives paging from user drags and snap settles.
        recyclerView.addOnScrollListener(BannerScrollListener(this))
    }
    companion object {
        /**
         * Called when the current item completes. It sends Complete for that item, then moves to
         * the next index, wrapping to 0 after the last one. When the next position can be scrolled
         * to, the list scrolls and BannerScrollListener updates currentIndex on idle. Otherwise
         * the index is changed directly without scrolling.
         */
        fun BannerContentView.advanceToNext() {
            val index = currentIndex ?: return
            val size = items?.size ?: return
            // Marks the move as automatic so the scroll listener sends no swipe event for it.
            isCompleted = true
            // track completion
            val from = items?.getOrNull(currentIndex ?: 0)
            trackEvent.invoke(BannerAnalyticRequest(BannerEventType.Complete, from))
            // update to next item
            val nextIndex = if (index >= size - 1) 0 else index + 1
            // check scroll case
            if (style.slidesPerView <= 1 ||
                style.template == TemplateType.SlideShow ||
                items == null ||
                nextIndex <= maxOf(items!!.size -
                    style.slidesPerView, 0)
            ) {
                // With several slides per view, the current item is paused and a
                // NoSnapSmoothScroller targets nextIndex; a single slide uses the RecyclerView's
                // default smooth scroll.
                if (style.slidesPerView > 1) {
                    getBannerViewAt(currentIndex)?.pause()
                    // several slides are visible, so scroll with a dedicated smooth scroller
                    val smoothScroller: LinearSmoothScroller = NoSnapSmoothScroller(context)
                    smoothScroller.targetPosition = nextIndex
                    linearLayoutManager.startSmoothScroll(smoothScroller)
                } else {
                    recyclerView.smoothScrollToPosition(nextIndex)
                }
            } else {
                // Near the end of a multi-slide carousel the list does not scroll, so only the
                // index and playback move to the next item.
                getBannerViewAt(currentIndex)?.pause()
                currentIndex = nextIndex
                getBannerViewAt(currentIndex)?.resume()
            }
        }
    }
}
