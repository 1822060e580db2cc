/*
 * Hosts one story group's story layers as items of a RecyclerView and routes events from the
 * currently shown layer to its owner. The owner first assigns the callback properties and loads a
 * group with setupGroupItem. It then selects a story by setting storylyCurrentIndex, which scrolls
 * to that position and moves every callback from the previous layer's container to the new one, so
 * only the shown layer reports events. Accessors such as videoFile read from that current
 * container. reset returns to index zero and clears the layers on the main thread.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryAnalyticsEvent
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import java.io.File
import kotlinx.serialization.json.JsonObject

internal class StorylyLayerContainerRecyclerView(
    context: Context,
    private val config: StoryBarConfig,
    private val localizationManager: LocalizationManager
) : RecyclerView(context) {

    /**
     * Backs the stories property; the delegate starts with an empty list and is given a reference
     * to this view.
     */
    private val storiesDelegate = AdapterDiffObserver(ArrayList<StoryItem>(), this)
    /**
     * Created lazily on first access, which happens in init when it is installed as the layout
     * manager.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy(LinearLayoutManagerFactory(context))

    var stories: List<StoryItem> by storiesDelegate

    var currentGroup: StoryGroupItem? = null

    /**
     * Position of the story whose layer currently holds the callbacks; starts at 0 and changes
     * only through the storylyCurrentIndex setter and reset.
     */
    private var currentIndex = 0

    // Moves the callbacks from the previously shown layer to the newly selected one
    internal var storylyCurrentIndex: Int?
        get() = currentIndex
        set(value) {
            // Null is ignored, leaving the current layer and its callbacks untouched. The old
            // layer is unbound before currentIndex changes because getLayerAt reads the old index;
            // swapping these steps would unbind the new layer instead. If the target position has
            // no attached view yet, getLayerAt returns null and no callbacks are set.
            if (value != null) {
                unbindCallbacks(getLayerAt(currentIndex))
                currentIndex = value
                layoutManager = linearLayoutManager
                scrollToPosition(value)
                setCallbacks(getLayerAt(value))
            }
        }

    /**
     * All lateinit callbacks must be assigned before storylyCurrentIndex is first set to a
     * non-null value, because setCallbacks reads each one and reading an unassigned lateinit
     * property throws.
     */
    internal lateinit var onUserReaction: (StoryAnalyticsEvent, StorylyLayerItem, StoryBarComponent, JsonObject, (Boolean) -> Unit) -> Unit
    internal lateinit var onUserActionClicked: (layer: StorylyLayerItem, link: String, productItems: List<STRProductItem>?) -> Unit
    internal lateinit var onUserInteractionStarted: () -> Unit
    internal lateinit var onUserInteractionEnded: () -> Unit
    internal lateinit var onAllLayersAdded: (layerCount: Int) -> Unit
    internal lateinit var onAllLayersLoaded: () -> Unit
    internal lateinit var onLayerLoadFail: () -> Unit
    internal lateinit var onBufferStart: () -> Unit
    internal lateinit var onBufferEnd: () -> Unit
    internal lateinit var onCompleted: () -> Unit
    internal lateinit var onSessionTimeUpdated: (Long) -> Unit
    internal lateinit var onTimeUpdated: (Long) -> Unit
    internal lateinit var onTimeCompleted: () -> Unit
    internal lateinit var onNextClick: (Boolean) -> Unit
    internal lateinit var onLayerLoadBegin: () -> Unit
    /**
     * These two are optional; onWishlistUpdate is handed to the layer as is, null included.
     */
    internal var onProductsRequested: ((board: StoryGroupItem, story: StoryItem) -> Unit)? = null
    internal var onWishlistUpdate: ((type: STRProductAnalyticsEvent, product: STRProductItem, onSuccess: () -> Unit, onError: (errorMessage: String) -> Unit) -> Unit)? = null

    /**
     * Must be assigned before the first touch arrives, since the touch listener calls it on every
     * event.
     */
    internal lateinit var onUserTouchEvent: (motionEvent: MotionEvent) -> Unit
    internal lateinit var onMetadataPartsReady: (List<Pair<Int, Float>>) -> Unit

    init {
        id = R.id.st_storyly_layer_container_recycler_view
        setBackgroundColor(Color.TRANSPARENT)
        setupTouchListener()
        // Changes to the adapter's content do not make this view re-measure its own size.
        setHasFixedSize(true)
        // With no offscreen cache, views scrolled out of sight go to the recycled pool instead of
        // being kept for a quick reattach.
        setItemViewCacheSize(0)
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        layoutManager = linearLayoutManager
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        adapter = LayerAdapter(this)
        // Layout direction comes from the placement settings in config.
        layoutDirection = config.placement.layoutDirection.layoutDirection
    }

    /**
     * These read from the current layer and are null whenever getLayerAt finds no container at
     * that index.
     */
    val currentSwipeActionLayerItem: StorylyLayerItem?
        get() = getLayerAt(storylyCurrentIndex)?.currentSwipeActionLayerItem

    val transparentLayersBitmap: Bitmap?
        get() = getLayerAt(storylyCurrentIndex)?.transparentLayersBitmap

    val videoFile: File?
        get() = getLayerAt(storylyCurrentIndex)?.videoFile

    /**
     * Keeps the group and copies its stories into a new list; a null group, or a group with null
     * stories, yields an empty list.
     */
    internal fun setupGroupItem(storyGroup: StoryGroupItem?) {
        this.currentGroup = storyGroup
        this.stories = storyGroup?.stories?.toMutableList() ?: mutableListOf()
    }

    /**
     * Copies this view's current callbacks into the container, and does nothing for a null
     * container. Values are read at call time, so a callback reassigned on this view later does
     * not reach an already bound layer until that layer is bound again.
     */
    private fun setCallbacks(storyLayer: StoryLayerContainer?) {
        storyLayer?.let {
            it.onUserActionClicked = this@StorylyLayerContainerRecyclerView.onUserActionClicked
            it.onUserReaction = this@StorylyLayerContainerRecyclerView.onUserReaction
            it.onUserInteractionStarted = this@StorylyLayerContainerRecyclerView.onUserInteractionStarted
            it.onUserInteractionEnded = this@StorylyLayerContainerRecyclerView.onUserInteractionEnded
            it.onMetadataPartsReady = this@StorylyLayerContainerRecyclerView.onMetadataPartsReady
            it.onAllLayersAdded = this@StorylyLayerContainerRecyclerView.onAllLayersAdded
            it.onAllLayersLoaded = this@StorylyLayerContainerRecyclerView.onAllLayersLoaded
            it.onLayerLoadFail = this@StorylyLayerContainerRecyclerView.onLayerLoadFail
            it.onBufferStart = this@StorylyLayerContainerRecyclerView.onBufferStart
            it.onBufferEnd = this@StorylyLayerContainerRecyclerView.onBufferEnd
            it.onNextClick = this@StorylyLayerContainerRecyclerView.onNextClick
            it.onSessionTimeUpdated = this@StorylyLayerContainerRecyclerView.onSessionTimeUpdated
            it.onTimeUpdated = this@StorylyLayerContainerRecyclerView.onTimeUpdated
            it.onTimeCompleted = this@StorylyLayerContainerRecyclerView.onTimeCompleted
            it.onCompleted = onCompleted
            it.onLayerLoadBegin = onLayerLoadBegin
            it.onWishlistUpdate = onWishlistUpdate
        }
    }

    /**
     * Nulls every callback that setCallbacks assigned, so a layer that is no longer current cannot
     * report events.
     */
    private fun unbindCallbacks(storyLayer: StoryLayerContainer?) {
        storyLayer?.let {
            it.onUserActionClicked = null
            it.onUserReaction = null
            it.onUserInteractionStarted = null
            it.onUserInteractionEnded = null
            it.onMetadataPartsReady = null
            it.onAllLayersAdded = null
            it.onAllLayersLoaded = null
            it.onLayerLoadFail = null
            it.onBufferStart = null
            it.onBufferEnd = null
            it.onNextClick = null
            it.onSessionTimeUpdated = null
            it.onTimeUpdated = null
            it.onTimeCompleted = null
            it.onCompleted = null
            it.onLayerLoadBegin = null
            it.onWishlistUpdate = null
        }
    }

    /**
     * currentIndex is zeroed at once, but the layers are cleared later in a task posted to the
     * main thread, so stories stays unchanged until that task runs.
     */
    fun reset() {
        currentIndex = 0
        Handler(Looper.getMainLooper()).post { clearLayers() }
    }

    private fun clearLayers() {
        linearLayoutManager.removeAllViews()
        this.stories = mutableListOf()
    }

    fun setupTouchListener() {
        // The view's own touch handling runs here and its result is returned, so dispatch does
        // not run it a second time; the owner is notified of each event.
        setOnTouchListener { v, event ->
            val handled = onTouchEvent(event)
            onUserTouchEvent(event)
            handled
        }
    }

    /**
     * Returns null when index is null, the layout manager is not a LinearLayoutManager, or no
     * StoryLayerContainer is attached at that position.
     */
    fun getLayerAt(index: Int?): StoryLayerContainer? {
        index ?: return null
        val manager = layoutManager as? LinearLayoutManager ?: return null
        return manager.findViewByPosition(index) as? StoryLayerContainer
    }
}
