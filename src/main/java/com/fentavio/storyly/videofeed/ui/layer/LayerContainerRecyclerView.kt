/*
 * Shows stories as horizontal pages that snap one at a time, one layer container per story, and
 * passes that container's events to callbacks assigned from outside. Only the container at the
 * current index is wired: whenever the index or the story list changes, applyCallbacks detaches
 * the old container and attaches the new one. Scroll state changes drive the index: dragging
 * pauses playback, and settling into idle makes the visible page current and reports it through
 * onCurrentIndexChanged. The lateinit callbacks must be assigned before a container is attached or
 * a scroll starts, or reading them throws.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewParent
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.config.widget.STRWidgetConfig
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.util.isLayoutDirectionLtr
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.ui.VideoFeedWidget
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.util.ui.ViewPagerTracker
import com.fentavio.storyly.videofeed.util.ui.ViewStateUtils
import kotlinx.serialization.json.JsonObject
import kotlin.properties.Delegates

internal class LayerContainerRecyclerView(
    context: Context,
    internal val config: VideoFeedConfig,
    internal val localizationManager: LocalizationManager
) : RecyclerView(context) {

    /**
     * Set together with stories by setupGroupItem.
     */
    internal var storylyGroupItem: StorylyGroupItem? = null

    /**
     * Stories shown as pages of this list; whenever they are set, the adapter is refreshed.
     */
    var stories: List<StorylyItem> by Delegates.observable<List<StorylyItem>>(mutableListOf()) { _, _, _ ->
        applyCallbacks(findLayerView(storylyCurrentIndex), true)
        // Callbacks are removed from the current container before the adapter rebinds every page,
        // so the old page stops forwarding events.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Backing value for storylyCurrentIndex; reset sets it straight to 0 without detaching
     * callbacks.
     */
    private var currentIndex: Int = 0

    internal var storylyCurrentIndex: Int?
        get() = currentIndex
        set(value) {
            // Null assignments are ignored, so the getter never returns null.
            if (value != null) {
                // Detaching has to happen before currentIndex changes, because findLayerView looks
                // the container up by position.
                applyCallbacks(findLayerView(currentIndex), removeCallbacks = true)
                currentIndex = value
                layoutManager = linearLayoutManager
                // Attaches only if the new position is already laid out; otherwise findLayerView
                // returns null and nothing is wired.
                applyCallbacks(findLayerView(value))
                // Jumps to the page without a smooth scroll animation.
                scrollToPosition(value)
            }
        }

    private val linearLayoutManager by lazy(LayoutManagerLambda(context, this))

    /**
     * View of the layer container at the given adapter position, or null.
     */
    internal fun findLayerView(index: Int?): LayerController? {
        // Null for a null index, a position that is not laid out, a layout manager that is not
        // linear, or a view that is not a LayerController.
        return if (index == null) null else (layoutManager as? LinearLayoutManager)?.findViewByPosition(
            index
        ) as? LayerController
    }

    /**
     * Kept so that the idle branch can tell a settle into idle from a drag released without
     * settling.
     */
    private var lastScrollState: Int = 0

    /**
     * Set on every touch inside a video feed widget and cleared once a page comes to rest.
     */
    internal var horizontalScrollActive: Boolean = false

    internal lateinit var onPause: (() -> Unit)

    internal lateinit var onResume: (() -> Unit)

    internal lateinit var onCurrentIndexChanged: ((Int) -> Unit)

    internal lateinit var onUserReaction: (
        (analyticsEvent: AnalyticsEvent2, storylyLayerItem: StorylyLayerItem, widget: VideoFeedComponent, reactionData: JsonObject?, onUserReactionSaved: ((Boolean) -> Unit)) -> Unit
    )

    internal lateinit var onUserActionClicked: ((layerItem: StorylyLayerItem, clickUrl: String?, tags: List<STRProductItem>?) -> Unit)

    internal lateinit var onUserInteractionStarted: (() -> Unit)
    internal lateinit var onUserInteractionEnded: (() -> Unit)

    internal lateinit var onAllLayersAdded: ((Int?) -> Unit)
    internal lateinit var onAllLayersLoaded: (() -> Unit)
    internal lateinit var onLayerLoadFail: (() -> Unit)

    internal lateinit var onBufferStart: (() -> Unit)
    internal lateinit var onBufferEnd: (() -> Unit)

    internal lateinit var onSessionTimeUpdated: ((Long) -> Unit)

    internal lateinit var onNextClick: ((Boolean) -> Unit)
    internal lateinit var onLayerLoadBegin: (() -> Unit)

    lateinit var onDismissed: (() -> Unit)

    /**
     * Nullable, unlike the lateinit callbacks, so it can stay unassigned.
     */
    internal var onProductsRequested: ((StorylyGroupItem, StorylyItem) -> Unit)? = null
    /**
     * Forwarded to the current container as is, including when it is null.
     */
    internal var onWishlistUpdate: ((STRProductAnalyticsEvent, STRProductItem, (() -> Unit), ((String) -> Unit)) -> Unit)? =
        null

    internal lateinit var onMetadataPartsReady: ((List<Pair<Int, Float>>) -> Unit)

    internal lateinit var onUserTouchEvent: ((MotionEvent) -> Unit)

    internal var onTimeUpdated: ((Long) -> Unit)? = null
    internal var onTimeCompleted: (() -> Unit)? = null

    init {
        id = R.id.st_storyly_group_recycler_view
        setBackgroundColor(Color.TRANSPARENT)
        setHasFixedSize(true)
        // With a cache size of zero, off-screen pages are not kept in the view cache.
        setItemViewCacheSize(0)
        // The list itself is hidden from accessibility services.
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        // First use of the lazy manager, so it is created here.
        layoutManager = linearLayoutManager
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        horizontalScrollActive = false

        adapter = LayerAdapter(this)
        // Snapping makes flings and releases settle on a single page, which produces the settling
        // state that onScrollStateChanged waits for.
        PagerSnapHelper().attachToRecyclerView(this)

        // Layout direction
        layoutDirection = (config as STRWidgetConfig).placement.layoutDirection.layoutDirection
    }

    /**
     * Walks up the ancestors to choose how horizontal scrolling is tracked.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inside a video feed widget touches are forwarded to onUserTouchEvent, otherwise a scroll tracker is attached
        var isVideoFeedExist = false
        var parentView: View
        var parent: ViewParent? = this.parent
        // Stops at the first VideoFeedWidget ancestor or at the first parent that is not a View.
        while (parent is View && !isVideoFeedExist) {
            parentView = parent
            if (parentView is VideoFeedWidget) {
                isVideoFeedExist = true
                setOnTouchListener { view, event ->
                    horizontalScrollActive = true
                    onUserTouchEvent.invoke(event)
                    // Returning false leaves the event unconsumed, so the list still scrolls.
                    return@setOnTouchListener false
                }
            }
            parent = parentView.parent
        }

        // Without a video feed ancestor, the tracker's idle and settled events clear the scroll
        // flag.
        if (!isVideoFeedExist) {
            val tracker = ViewPagerTracker(this)
            tracker.onIdle = {
                horizontalScrollActive = false
            }

            tracker.onSettled = {
                horizontalScrollActive = false
            }
        }
    }

    /**
     * A swipe from page 2 to page 3 runs like this: dragging pauses playback, snapping settles,
     * and the idle state makes 3 current, moves the callbacks from container 2 to container 3,
     * resumes and reports 3.
     */
    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)

        when (state) {
            SCROLL_STATE_IDLE -> {
                // No scroll interaction is in process instead it is stopped
                children.forEach { ViewStateUtils.applyState(it) }

                // The flag is cleared only when some page is fully visible.
                if ((layoutManager as? LinearLayoutManager)?.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                    horizontalScrollActive = false
                }

                // After settling, the visible page becomes the current one
                if (lastScrollState == SCROLL_STATE_SETTLING) {
                    // In left-to-right layouts the first visible position is taken; otherwise the
                    // last one. If there is no position, the method returns here.
                    val newLayerIndex = (layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
                        (if (isLayoutDirectionLtr()) {
                            linearLayoutManager.findFirstVisibleItemPosition()
                        } else {
                            linearLayoutManager.findLastVisibleItemPosition()
                        }).takeIf { it != RecyclerView.NO_POSITION }
                    } ?: return
                    // Assigning through the setter moves the callbacks to the new page's container
                    // and scrolls to it.
                    if (storylyCurrentIndex != newLayerIndex) {
                        storylyCurrentIndex = newLayerIndex
                    } else if (stories.size > 1) onResume.invoke()
                    // Reported even when the page did not change.
                    storylyCurrentIndex?.let { onCurrentIndexChanged.invoke(it) }
                    horizontalScrollActive = false
                }
            }
            SCROLL_STATE_DRAGGING -> {
                // Paused only with more than one story, which matches the resume condition after
                // settling.
                if (stories.size > 1) onPause.invoke()
            }
        }

        // Recorded after handling, so the next call sees the previous state.
        lastScrollState = state
    }

    /**
     * The stories are copied into a new list; a null group gives an empty list. Either way the
     * stories observer runs.
     */
    internal fun setupGroupItem(value: StorylyGroupItem?) {
        storylyGroupItem = value
        stories = value?.stories?.toMutableList() ?: mutableListOf()
    }

    /**
     * Affects only the current page's container.
     */
    fun setLayerVisibility(visibility: Boolean) {
        findLayerView(storylyCurrentIndex)?.setLayerVisibility(visibility)
    }

    /**
     * The index resets at once, but views and stories are cleared later on the main looper, so
     * until then stories still holds the old list.
     */
    fun reset() {
        currentIndex = 0

        // Views and stories are cleared on the next main loop pass
        Handler(Looper.getMainLooper()).post {
            linearLayoutManager.removeAllViews()
            // This assignment runs the observer, which looks up the container at index 0 after all
            // views were removed.
            stories = mutableListOf()
        }
    }

    /**
     * @param removeCallbacks if true, removes all callback connections, else sets connections with @this@
     */
    internal fun applyCallbacks(
        view: LayerController?,
        removeCallbacks: Boolean = false
    ) {
        // Does nothing for a null view. Attaching reads every lateinit callback, while detaching
        // reads none of them.
        view?.apply {
            this@apply.onUserActionClicked =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onUserActionClicked
            this@apply.onUserReaction =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onUserReaction
            this@apply.onUserInteractionStarted =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onUserInteractionStarted
            this@apply.onUserInteractionEnded =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onUserInteractionEnded
            this@apply.onMetadataPartsReady =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onMetadataPartsReady
            this@apply.onAllLayersAdded =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onAllLayersAdded
            this@apply.onAllLayersLoaded =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onAllLayersLoaded
            this@apply.onLayerLoadFail =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onLayerLoadFail
            this@apply.onBufferStart =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onBufferStart
            this@apply.onBufferEnd =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onBufferEnd
            this@apply.onNextClick =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onNextClick
            this@apply.onSessionTimeUpdated =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onSessionTimeUpdated
            this@apply.onLayerLoadBegin =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onLayerLoadBegin
            this@apply.onWishlistUpdate =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onWishlistUpdate
            this@apply.onTimeUpdated =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onTimeUpdated
            this@apply.onTimeCompleted =
                if (removeCallbacks) null else this@LayerContainerRecyclerView.onTimeCompleted
        }
    }
}
