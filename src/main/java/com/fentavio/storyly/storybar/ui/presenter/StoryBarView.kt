/*
 * The pager of the full-screen player: a horizontal RecyclerView with one page
 * (StoryBarPresenter) per story group, one page on screen at a time. A group's end moves to the
 * next group, the last group's end closes the player; the first story's previous tap moves to the
 * previous group.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryGroup
import android.widget.FrameLayout

@SuppressLint("ViewConstructor")
internal class StoryBarView(
    context: Context,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager,
    val trackEvent: (StoryBarAnalyticsRequest) -> Unit
) : RecyclerView(context) {

    /** The groups the pager shows; new groups keep the selected one in place (GroupListObserver). */
    var storylyGroupItems: List<StoryGroupItem> by GroupListObserver(emptyList(), this)

    /** The group on screen; a newly selected page starts its group once attached. */
    var selectedStorylyGroupIndex: Int = 0
        set(value) {
            field = value
            getPresenter(value)?.let { if (it.storylyCurrentIndex == null) it.onGroupAttached() }
        }

    var isHorizontalScrollEnabled = true

    /** True while a page is swiped sideways or a group change animates. */
    @get:JvmName("isGroupAnimating") @set:JvmName("setGroupAnimating")
    var isAnimating = false

    /** Off after a page leaves the window outside a user drag. */
    var autoScrollEnabled = true

    /** Behind the pages; a swipe down fades it (BackgroundAlphaUpdater). */
    lateinit var backgroundLayout: FrameLayout

    internal val linearLayoutManager by lazy(LinearLayoutManagerFactory(context, this))

    internal var onCompleted: () -> Unit = {}
    internal var onClosed: () -> Unit = {}
    internal var onDismissed: () -> Unit = {}
    internal var onStorylyActionClicked: (Story) -> Unit = {}
    internal var onStoryViewed: (StoryGroupItem, StoryItem) -> Unit = { _, _ -> }
    internal var onStoryLayerInteraction: (StoryGroup, Story, StoryBarComponent) -> Unit = { _, _, _ -> }
    internal var onWishlistUpdate: (STRProductAnalyticsEvent, STRProductItem?, () -> Unit, (Any?) -> Unit) -> Unit = { _, _, _, _ -> }

    init {
        setBackgroundColor(Color.TRANSPARENT)
        layoutManager = linearLayoutManager
        adapter = StoryGroupAdapter(this)
        PagerSnapHelper().attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState != SCROLL_STATE_IDLE) return
                val position = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                if (position != NO_POSITION && position != selectedStorylyGroupIndex) {
                    getPresenter(selectedStorylyGroupIndex)?.release()
                    selectedStorylyGroupIndex = position
                }
            }
        })
    }

    fun getPresenter(index: Int): StoryBarPresenter? =
        (findViewHolderForAdapterPosition(index) as? StoryGroupViewHolder)?.getPresenter()

    /** Shows the group at [index] and starts it; the page left behind stops. */
    fun select(index: Int) {
        if (index !in storylyGroupItems.indices) return
        getPresenter(selectedStorylyGroupIndex)?.release()
        scrollToPosition(index)
        post { selectedStorylyGroupIndex = index }
    }

    /** The group on screen once a group scroll (ScrollToNext/PreviousGroupAction) has ended. */
    fun getNextGroupIndex(): Int =
        linearLayoutManager.findFirstCompletelyVisibleItemPosition().takeIf { it != NO_POSITION }
            ?: linearLayoutManager.findFirstVisibleItemPosition()

    fun pause() {
        getPresenter(selectedStorylyGroupIndex)?.pause()
    }

    fun resume() {
        getPresenter(selectedStorylyGroupIndex)?.resume()
    }

    fun release() {
        for (i in 0 until childCount) ((getChildViewHolder(getChildAt(i)) as? StoryGroupViewHolder)?.getPresenter())?.let { ReleaseAction(it)() }
    }
}
