/*
 * Builds and clocks the layer views of one story inside a frame layout, turning each layer item
 * into a matching view and routing that view's callbacks out through the presenter's own callback
 * fields. Loading runs as a small state machine: startLayer moves from Initiated to Buffering,
 * builds the views after the next pre-draw, and counts results in two atomic counters until every
 * layer has reported both its load and its buffer readiness, at which point the state becomes
 * Loaded. Layer registration and lifecycle actions go through the layer store, while timing lives
 * in the playback state, whose handler timer only runs in timer mode 1. reset must run before a
 * new story can start, because startLayer only builds layers from the Initiated state.
 */
package com.fentavio.storyly.storybar.ui.presenter.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.core.view.children
import androidx.core.view.doOnPreDraw
import androidx.media3.exoplayer.ExoPlayer
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.ButtonActionLayer
import com.fentavio.storyly.storybar.data.HolderLayerData
import com.fentavio.storyly.storybar.data.ImageLayerData
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StoryLayerData
import com.fentavio.storyly.storybar.data.ProductListLayerData
import com.fentavio.storyly.storybar.data.LayerControllerData
import com.fentavio.storyly.storybar.data.HostLayerData
import com.fentavio.storyly.storybar.data.QuizLayerData
import com.fentavio.storyly.storybar.data.LayerItemData
import com.fentavio.storyly.storybar.data.OverlayLayerData
import com.fentavio.storyly.storybar.data.ChildLayerData
import com.fentavio.storyly.storybar.data.AssetLayerData
import com.fentavio.storyly.storybar.data.content
import com.fentavio.storyly.storybar.data.StorylyLayerItem
import com.fentavio.storyly.storybar.data.SwipeActionLayer
import com.fentavio.storyly.storybar.data.VideoLayerData
import com.fentavio.storyly.storybar.data.StorylyProductCardLayer
import com.fentavio.storyly.storybar.data.StorylyProductListLayer
import com.fentavio.storyly.storybar.data.StorylyProductTagLayer
import com.fentavio.storyly.storybar.ui.presenter.layer.storylyProductList.StorylyProductLayer
import com.fentavio.storyly.storybar.ui.model.StoryType
import com.fentavio.storyly.storybar.util.ui.AccessibilityUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.Pair
import kotlin.math.max

/** The layer container under the name its helpers use. */
internal typealias StoryLayerContainer = StoryBarLayerPresenter

/**
 * Presents layers inside a story. Maintains lifecycle for layers and handles interactions.
 */
internal class StoryBarLayerPresenter(
    context: Context,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager
) : FrameLayout(context) {

    /**
     * Group of [StoryItem]s.
     */
    internal var storylyGroupItem: StoryGroupItem? = null

    /**
     * Current [StoryItem] being displayed.
     */
    internal lateinit var storylyItem: StoryItem

    /**
     * Store for layers.
     */
    private var eventDispatcher: LayerStore? = null

    /**
     * Tracker for current layer load state.
     */
    internal var currentState: LoadState = LoadState.Initiated

    /**
     * Callback for forwarding user reactions on layers.
     */
    internal var onUserReaction: LayerReaction? =
        null

    /**
     * Callback for action click of layers.
     */
    internal var onUserActionClicked: LayerActionClick? =
        null

    /**
     * Callback for informing parent view of the user interaction started.
     */
    internal var onUserInteractionStarted: (() -> Unit)? = null

    /**
     * Callback for informing parent view of the user interaction ended.
     */
    internal var onUserInteractionEnded: (() -> Unit)? = null

    /**
     * Callback for notifying that all layers are added with the story duration in milliseconds.
     */
    internal var onAllLayersAdded: ((Int?) -> Unit)? = null

    /**
     * Callback for notifying that all layers for the [StoryItem] are loaded.
     */
    internal var onAllLayersLoaded: (() -> Unit)? = null

    /**
     * Callback for notifying layer load operation is failed.
     */
    internal var onLayerLoadFail: (() -> Unit)? = null

    /**
     * Callback handing a video layer's player to the page, which plays, pauses and seeks it.
     */
    internal var onVideoPlayer: ((ExoPlayer) -> Unit)? = null

    /**
     * Callback for notifying buffering has started.
     */
    internal var onBufferStart: (() -> Unit)? = null

    /**
     * Callback for notifying buffering has ended.
     */
    internal var onBufferEnd: (() -> Unit)? = null

    /**
     * Callback for notifying story playback has completed.
     */
    internal var onCompleted: (() -> Unit)? = null

    /**
     * Callback for notifying story session time has updated in milliseconds.
     */
    internal var onSessionTimeUpdated: ((Long) -> Unit)? = null

    /**
     * Callback for notifying story playback time has updated.
     */
    internal var onTimeUpdated: ((Long) -> Unit)? = null

    /**
     * Callback for notifying story playback time has completed.
     */
    internal var onTimeCompleted: (() -> Unit)? = null

    /**
     * Callback for notifying moving to next story.
     */
    internal var onNextClick: ((rewound: Boolean) -> Unit)? = null

    /**
     * Callback for notifying load operation for the layers has started.
     */
    internal var onLayerLoadBegin: (() -> Unit)? = null

    /**
     * Callback to request products for the given group and story.
     */
    internal var onProductsRequested: ((storylyGroupItem: StoryGroupItem, storylyItem: StoryItem) -> Unit)? =
        null

    /**
     * Callback for notifying metadata parts are ready.
     */
    internal var onMetadataPartsReady: ((thumbnails: List<Pair<Int, Float>>) -> Unit)? = null

    /**
     * Callback for forwarding wishlist updates.
     */
    internal var onWishlistUpdate: ((productAnalyticsEvent: STRProductAnalyticsEvent, storylyLayerItem: STRProductItem?, onSuccess: (() -> Unit)?, onFail: ((Any?) -> Unit)?) -> Unit)? =
        null

    /**
     * Callback for adding a product of a layer to the cart.
     */
    internal var onProductAdded: ((StorylyLayerItem, STRProductItem, Int, () -> Unit, (Any?) -> Unit) -> Unit)? = null

    /**
     * Utilized to count number of layers waiting to get loaded successfully.
     */
    private var pendingLayerLoads: AtomicInteger = AtomicInteger(0)

    /**
     * Utilized to count number of layers waiting for their buffers to get ready.
     */
    private var pendingBufferLoads: AtomicInteger = AtomicInteger(0)

    /**
     * Decides method of action for result callback of [onLayerLoadResult].
     */
    private var awaitingLayers: Boolean = true

    /**
     * Stores measured duration for the story in consideration.
     */
    private var maxDuration: Int? = null

    /**
     * States whether all layers are loaded successfully.
     */
    private var layersLoaded: Boolean = false

    /**
     * Holds metadata for layers.
     */
    private val layerMetadataManager by lazy {
        // Created on first access and kept for the presenter's lifetime; reset only clears its
        // layer list and metadata, so the same container serves every story shown here.
        LayerContainer(context)
    }

    /**
     * Holds timing information for clocking layers to follow their transitions.
     */
    private val layerTimeManager by lazy {
        // Receives the presenter itself and is created lazily on first use; startLayer, reset and
        // restart reset its timer, time and duration fields in place rather than replacing it.
        PlaybackState(this)
    }

    /**
     * Duration for the story in consideration in milliseconds.
     */
    internal var storyDuration: Int? = 7000

    /**
     * Actions for result callbacks for layers.
     */
    private fun onLayerLoadResult(
        layer: BaseStorylyLayer,
        duration: Int? = null,
        isBufferEnd: Boolean? = null
    ) {
        // Durations only count during the initial load, and the longest one reported wins. If a
        // video reports 12000 and another reports 9000, maxDuration ends at 12000. Layers that
        // report no duration leave it unchanged.
        if (awaitingLayers && duration != null) {
            maxDuration = maxDuration?.let {
                max(duration, it)
            } ?: duration
        }

        // A null flag means the layer has a single load callback, so one result settles both its
        // load and its buffer. Two-phase layers call with false for the load and with true for the
        // buffer.
        when (isBufferEnd) {
            true -> pendingBufferLoads.decrementAndGet()
            false -> pendingLayerLoads.decrementAndGet()
            else -> {
                pendingBufferLoads.decrementAndGet()
                pendingLayerLoads.decrementAndGet()
            }
        }

        // After the initial load has completed, a further result only places that layer, without
        // touching the load state or the story duration; the counters are still decremented above.
        if (awaitingLayers.not()) {
            attachLayer(layer)
            return
        }

        // Locks on the presenter so the two checks and the flag updates below are not interleaved
        // when results arrive close together.
        synchronized(this) {
            // Fires once per load: layersLoaded blocks a second notification even if the counter
            // reads zero again.
            if (pendingLayerLoads.get() == 0 && layersLoaded.not()) {
                onAllLayersLoaded?.invoke()
                eventDispatcher?.withItems {
                    AddAllLayersAction(this@StoryBarLayerPresenter)(it)
                }
                layersLoaded = true
            }

            // Requires Buffering, so this only completes the load begun by startLayer. Example: an
            // image layer and a button layer start both counters at 2. The image's load call takes
            // the layer counter to 1. The button's single call takes the layer counter to 0 and
            // the buffer counter to 1, which sets layersLoaded. The image's buffer call then takes
            // the buffer counter to 0, and the state flips here.
            if (pendingBufferLoads.get() == 0 && layersLoaded && currentState == LoadState.Buffering) {
                currentState = LoadState.Loaded

                // storyDuration mirrors the longest measured duration, which is the value
                // startLayer replays to onAllLayersAdded once the state is Loaded.
                storyDuration = maxDuration

                // Only a positive measured duration replaces the current one.
                maxDuration?.toLong()?.takeIf { it > 0L }?.let { newDuration ->
                    layerTimeManager.duration = newDuration
                    // Clamps the clock into the new range: at 9000 ms with a measured duration of
                    // 6000, the current time becomes 6000.
                    if (layerTimeManager.currentTime > newDuration) {
                        layerTimeManager.currentTime = newDuration
                    }
                    // Pushes the updated time and duration to the listener so progress reflects
                    // the measured length straight away.
                    layerTimeManager.onTimeChanged?.invoke(
                        layerTimeManager.currentTime,
                        layerTimeManager.duration
                    )
                }

                // Reports the measured duration, then clears awaitingLayers so later results go to
                // attachLayer instead of this completion logic.
                onAllLayersAdded?.invoke(maxDuration)
                awaitingLayers = false
            }

        }

    }

    /**
     * Sets the z-order of the layer and lays it out on the main thread.
     */
    internal fun attachLayer(layer: BaseStorylyLayer) {
        // Setting z needs API 21, where View.setZ exists; on older versions this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { // For Z-ordering.
            val itemId = layer.storylyLayerItem.layerId
            // The z value is the layer's index in the container's layer list, so later items draw
            // above earlier ones: the third item gets z 2. A missing list gives 0, and an id that
            // is not found (-1) also maps to 0.
            val layerIndex: Number =
                layerMetadataManager.layers?.indexOfFirst { it.layerId == itemId } ?: 0f
            layer.z = if (layerIndex == -1) 0f else layerIndex.toFloat()
        }

        // Posting to the main looper keeps the view work on the UI thread whichever thread
        // delivered the result; the layout then runs on a later loop pass, not inline.
        Handler(Looper.getMainLooper()).post {
            layoutLayer(layer = layer)
        }
    }

    /**
     * Registers the layer to the event dispatcher.
     */
    private fun notifyLayerAdded(layerItem: StorylyLayerItem, layer: BaseStorylyLayer) {
        // Registers the item-to-layer mapping and the layer itself with the store. addLayers calls
        // this right after creating each view, before wiring callbacks or binding, so the store
        // knows the layer before it can report any result.
        eventDispatcher?.withItemMap(RegisterLayerAction(layerItem, layer))
        eventDispatcher?.withItems(AddLayerAction(layer))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Leaving the window clears the layers and the timer only on tablets, as given by the
        // is_tablet resource; elsewhere the state stays until reset is called.
        if (resources.getBoolean(R.bool.is_tablet)) {
            reset()
        }
    }

    /**
     * Begins process of loading the layers. Results of the layers are handled
     * in [onLayerLoadResult].
     */
    fun startLayer(storylyItem: StoryItem) {
        // Only Initiated starts a new build. Loaded replays the final duration, LoadFailed replays
        // the failure, and Buffering is ignored, so a second call while loading does not create
        // the layers twice.
        when (currentState) {
            LoadState.Initiated -> {
                this.storylyItem = storylyItem

                // A fresh store per story keeps actions for a previous story's layers away from
                // this one; reset drops it again.
                eventDispatcher = LayerStore()

                // Entering Buffering is what lets onLayerLoadResult later move the state to
                // Loaded.
                currentState = LoadState.Buffering
                onLayerLoadBegin?.invoke()

                // Cancels any running timer under its lock and restores the clock defaults, the
                // same sequence reset uses, before the story's own duration and mode are applied
                // below.
                layerTimeManager.timer?.let { timer ->
                    synchronized(timer) {
                        timer.handler.removeMessages(1)
                        timer.isCancelled = true
                    }
                }
                layerTimeManager.timer = null
                layerTimeManager.currentTime = 0L
                layerTimeManager.duration = 7000L
                layerTimeManager.isRunning = false
                layerTimeManager.isFinished = false
                layerTimeManager.timerMode = 1

                // A non-positive story duration falls back to 7000 ms: 0 gives 7000, while 15000
                // stays 15000.
                layerTimeManager.duration = storylyItem.duration?.takeIf { it > 0 } ?: 7000L
                // Timer mode 1 is clocked by the handler timer.
                layerTimeManager.timerMode = when (storylyItem.storyType) {
                    // Video-type stories use mode 2, where start, pause and resume leave the
                    // handler timer alone and only change isRunning.
                    StoryType.Video, StoryType.LongVideo, StoryType.Live -> 2
                    else -> 1
                }

                // Layer creation waits for the next pre-draw so the view has been measured;
                // layoutLayer later derives the safe frame from measuredWidth and measuredHeight.
                doOnPreDraw {
                    val layerItems = storylyItem.storyContent.layers.filterNotNull()
                    // The layer list is stored before any view is built because attachLayer reads
                    // it to compute z order.
                    layerMetadataManager.layers = layerItems
                    addLayers(layerItems, layerMetadataManager.metadata)
                }
            }

            // Already loaded: the stored duration is reported again without rebuilding anything.
            LoadState.Loaded -> onAllLayersAdded?.invoke(storyDuration)

            LoadState.LoadFailed -> onLayerLoadFail?.invoke()
            else -> Unit
        }
    }

    /**
     * Clears the current task if any exist and dispose the view.
     */
    fun reset() {
        // Returns the presenter to the state startLayer expects: Initiated, the default 7000 ms
        // duration, awaiting results, and no measured duration.
        currentState = LoadState.Initiated
        storyDuration = 7000
        awaitingLayers = true
        layersLoaded = false
        maxDuration = null

        layerTimeManager.timer?.let { timer ->
            synchronized(timer) {
                timer.handler.removeMessages(1)
                timer.isCancelled = true
            }
        }
        layerTimeManager.timer = null
        layerTimeManager.currentTime = 0L
        layerTimeManager.duration = 7000L
        layerTimeManager.isRunning = false
        layerTimeManager.isFinished = false
        layerTimeManager.timerMode = 1

        // Releases every layer through the old store before dropping it; every store call uses a
        // safe call, so later actions on a null store do nothing.
        eventDispatcher?.withItemMap(LayerViewsReleaseAction)
        eventDispatcher = null

        // Clearing the metadata means the next addLayers sends no reload actions for items from
        // this story.
        layerMetadataManager.layers = null
        layerMetadataManager.metadata.clear()

        // Removes all child views so the next story starts from an empty frame.
        removeAllViews()
    }

    /**
     * Holds the layers from clocking.
     */
    fun pause() {
        // Layers are paused even if the clock was already stopped; the timer work below runs only
        // when the clock was running.
        eventDispatcher?.withItemMap(LayerPauseAllAction)
        if (layerTimeManager.isRunning) {
            layerTimeManager.isRunning = false
            val timer = layerTimeManager.timer
            if (layerTimeManager.timerMode == 1 && timer != null) {
                synchronized(timer) {
                    // The isPaused guard keeps a second pause from overwriting the remaining time.
                    // Example: with endTime 10000 and elapsedRealtime 7500, remainingTime becomes
                    // 2500.
                    if (!timer.isPaused) {
                        timer.isPaused = true
                        timer.remainingTime = timer.endTime - SystemClock.elapsedRealtime()
                    }
                }
            }
        }
    }

    /**
     * Resumes clocking of the layers.
     */
    fun resume() {
        eventDispatcher?.withItemMap(LayerResumeAllAction)
        // Only a stopped clock is resumed, and the current time and duration are pushed to the
        // listener first.
        if (!layerTimeManager.isRunning) {
            layerTimeManager.isRunning = true
            layerTimeManager.onTimeChanged?.invoke(
                layerTimeManager.currentTime,
                layerTimeManager.duration
            )
            if (layerTimeManager.timerMode == 1) {
                val timer = layerTimeManager.timer
                // With no timer yet, for example after reset or restart, a new one is started
                // instead of resumed.
                if (timer == null) {
                    layerTimeManager.startTimer()
                    return
                }
                synchronized(timer) {
                    if (timer.isPaused) {
                        timer.isPaused = false
                        // Rebuilds the deadline from the saved remainder: 2500 ms left, resumed at
                        // 20000, gives an endTime of 22500. It then posts message code 1, the same
                        // code that the cancel paths remove.
                        timer.endTime = SystemClock.elapsedRealtime() + timer.remainingTime
                        timer.handler.sendMessage(timer.handler.obtainMessage(1))
                    }
                }
            }
        }
    }

    /**
     * Restarts the story for the layer group.
     */
    fun restart() {
        // Resets the layer indexes and tells every layer to restart, then cancels the timer and
        // seeks to zero. It leaves isRunning false and drops the timer, so in mode 1 a later
        // resume starts a new one.
        layerMetadataManager.sortStoryLayerIndexes(0)
        eventDispatcher?.withItemMap(LayerRestartAction)

        layerTimeManager.isFinished = false
        layerTimeManager.isRunning = false
        layerTimeManager.timer?.let { timer ->
            synchronized(timer) {
                timer.handler.removeMessages(1)
                timer.isCancelled = true
            }
        }
        layerTimeManager.timer = null
        layerTimeManager.seekTo(0L)
    }

    /**
     * Starts clocking of the layers with a new timer.
     */
    fun start() {
        // Unlike resume, start does not check isRunning: it sets the flag, reports the time, and
        // calls startTimer whenever the mode is 1.
        eventDispatcher?.withItemMap(LayerStartAllAction)
        layerTimeManager.isRunning = true
        layerTimeManager.onTimeChanged?.invoke(
            layerTimeManager.currentTime,
            layerTimeManager.duration
        )
        if (layerTimeManager.timerMode == 1) {
            layerTimeManager.startTimer()
        }
    }

    /**
     * Returns the first layer item in the metadata with [SwipeActionLayer] type.
     */
    internal fun getCurrentSwipeActionLayerItem(): StorylyLayerItem? {
        // Searches the metadata list, not the child views, and returns null when no swipe action
        // item is present.
        return layerMetadataManager.metadata.find { it.content is SwipeActionLayer }
    }

    /**
     * Forwards action of jumping [millis] to layers.
     */
    fun skipBy(millis: Long) {
        eventDispatcher?.withItemMap(LayerSkipByAction(millis))
        // The jump is relative to the clock: at 3000 ms, skipBy(5000) seeks to 8000.
        layerTimeManager.seekTo(layerTimeManager.currentTime + millis)
    }

    /**
     * Moves the layers to the given time.
     */
    fun seekTo(millis: Long) {
        // Layers receive the seek before the clock moves, in the same order as skipBy.
        eventDispatcher?.withItemMap(LayerSeekToAction(millis))

        layerTimeManager.seekTo(millis)
    }

    /**
     * Searches for any [VideoLayer] view to retrieve its video file.
     */
    fun getVideoFile(): File? {
        // Returns null when no video layer is among the children; if there are several, the first
        // in child order wins.
        return children.filterIsInstance<VideoLayer>().firstOrNull()?.videoFile
    }

    /**
     * Retrieves a [Bitmap] containing layers on a transparent background.
     */
    fun getTransparentLayersBitmap(): Bitmap {
        // The bitmap matches the presenter's size, so it needs a laid-out view, since
        // Bitmap.createBitmap rejects a zero width or height.
        val transparentBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(transparentBitmap)
        canvas.drawColor(Color.TRANSPARENT)

        // Video layers are skipped. Each child is translated by its own x and y because View.draw
        // paints in the child's local coordinates. Save and restore keep one child's offset from
        // leaking into the next.
        children.filter { it !is VideoLayer }.forEach {
            canvas.save()
            canvas.translate(it.x, it.y)
            it.draw(canvas)
            canvas.restore()
        }

        return transparentBitmap
    }

    /**
     * Produces a bitmap representing current story slide.
     */
    fun captureBitmap(): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Draws the whole view tree first, then hands the same canvas to the layers through the
        // store, so anything they draw in response lands on top of the captured frame; controller
        // layers get their background bitmap this way.
        draw(canvas)

        eventDispatcher?.withItems {
            BitmapCanvasDrawer(canvas)(it)
        }

        return bitmap
    }

    /**
     * Attaches a detached layer and sets its safe frame.
     */
    internal fun layoutLayer(layer: BaseStorylyLayer) {
        // Only layers without a parent are processed; a layer that is already in the hierarchy
        // keeps its current safe frame.
        if (layer.parent == null) {
            AccessibilityUtils.setAccessibility(parentLayer = this, layer = layer)
            // Measure aspect
            val desiredRatio = 16 / 9f
            var safeWidth = measuredWidth.toFloat()
            var safeHeight = measuredHeight.toFloat()
            // The safe frame is the largest 16:9 portrait area that fits the view. For 1080x2400,
            // the ratio 2.22 is at least 1.78, so the height becomes 1080 × 16/9 = 1920. For
            // 1200x1600, the ratio 1.33 is smaller, so the width becomes 1600 ÷ 16/9 = 900.
            val scaledRatio = measuredHeight.toFloat() / measuredWidth.toFloat()

            if (scaledRatio >= desiredRatio) {
                // Fit width
                safeHeight = measuredWidth * desiredRatio
            } else {
                // Fit height
                safeWidth = measuredHeight / desiredRatio
            }

            // Margins are always zero here, so the frame carries only the size.
            layer.safeFrame = SafeFrame(
                size = Pair(safeWidth, safeHeight),
                position = Pair(0f, 0f)
            )

            // A layer placed after the initial load starts at once, but only if the owner has set
            // onAllLayersAdded; during the initial load it is not started here.
            if (awaitingLayers.not() && onAllLayersAdded != null) {
                layer.start()
            }
        }
    }

    /**
     * Whether [addLayers] creates a view for [layerItem], following the same branches.
     */
    private fun isLayerCreated(layerItem: StorylyLayerItem): Boolean = when (layerItem.content) {
        is SwipeActionLayer, is ButtonActionLayer, is StoryLayerData, is HolderLayerData,
        is ImageLayerData, is StorylyProductCardLayer -> true
        is VideoLayerData -> storylyGroupItem != null
        is AssetLayerData -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        is ChildLayerData, is OverlayLayerData -> true
        is LayerItemData -> Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
        is QuizLayerData -> true
        is HostLayerData -> storylyGroupItem != null
        is LayerControllerData, is ProductListLayerData, is StorylyProductTagLayer,
        is StorylyProductListLayer -> true
        else -> false
    }

    /**
     * Creates the views for [layers] forwarding callbacks to the presenter.
     */
    private fun addLayers(
        layers: List<StorylyLayerItem>,
        layerViewItems: List<StorylyLayerItem>
    ) {
        // Each item already in the metadata gets a reload action carrying the presenter before any
        // new view is created.
        for (layerItem in layerViewItems) {
            eventDispatcher?.withItemMap(LayerReloadAction(layerItem))
        }

        // Counters are sized to the number of layers that get a view only while the initial load
        // is pending. Both start equal because every created layer settles one load and one
        // buffer; 4 created layers set both to 4.
        if (awaitingLayers) {
            val createdCount = layers.count { isLayerCreated(it) }
            pendingLayerLoads = AtomicInteger(createdCount)
            pendingBufferLoads = AtomicInteger(createdCount)
        }

        for (layerItem in layers) {
            // A failure reported by a layer built earlier in this loop stops further creation and
            // sends the load-fail action through the store.
            if (currentState == LoadState.LoadFailed) {
                eventDispatcher?.withItemMap(LayerHideAction)
                return
            }
            // Each content type maps to one view class. The branches differ in which callbacks
            // they forward and whether loading takes one step or two.
            when (layerItem.content) {
                is SwipeActionLayer -> {
                    val layer = SwipeActionLayerView(context, config, localizationManager)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserActionClicked = { item, actionUrl, products ->
                        onUserActionClicked?.invoke(item, actionUrl, products)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    // Single-callback layer: this one call settles both counters.
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                is ButtonActionLayer -> {
                    val layer = ButtonActionLayerView(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserActionClicked = { item, actionUrl, products ->
                        onUserActionClicked?.invoke(item, actionUrl, products)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                is StoryLayerData -> {
                    val layer = StoryLayerView(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                is HolderLayerData -> {
                    val layer = StorylyLayerHolder(
                        context,
                        config,
                        storylyGroupItem,
                        localizationManager
                    )
                    notifyLayerAdded(layerItem, layer)
                    // Two-phase layer: the load and image readiness arrive separately and
                    // decrement the layer counter and the buffer counter respectively.
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer, isBufferEnd = false)
                    }
                    layer.onImageReady = {
                        onLayerLoadResult(layer, isBufferEnd = true)
                    }
                    layer.onLayerLoadFail = {
                        currentState = LoadState.LoadFailed
                        onLayerLoadFail?.invoke()
                    }
                    layer.onUserActionClicked = { item, actionUrl, products ->
                        onUserActionClicked?.invoke(item, actionUrl, products)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.storylyItem = storylyItem
                    layer.bindLayer(layerItem)
                }
                is ImageLayerData, is StorylyProductCardLayer -> {
                    val layer = ImageLayer(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoadFail = {
                        currentState = LoadState.LoadFailed
                        onLayerLoadFail?.invoke()
                    }
                    layer.onImageReady = {
                        onLayerLoadResult(layer, isBufferEnd = true)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onUserActionClicked = { item, actionUrl, products ->
                        onUserActionClicked?.invoke(item, actionUrl, products)
                    }
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer, isBufferEnd = false)
                    }
                    layer.bindLayer(layerItem)
                }
                is VideoLayerData -> {
                    val groupItem = storylyGroupItem ?: continue
                    val layer = VideoLayer(context, storylyItem, groupItem)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer, isBufferEnd = false)
                    }
                    layer.onLayerLoadFail = {
                        currentState = LoadState.LoadFailed
                        onLayerLoadFail?.invoke()
                    }
                    // This ready callback is the only one that carries a duration, so video layers
                    // are what sets maxDuration and with it the story length.
                    layer.onVideoReady = { duration ->
                        onLayerLoadResult(layer, duration, isBufferEnd = true)
                    }
                    layer.onBufferEnd = {
                        onBufferEnd?.invoke()
                    }
                    layer.onBufferStart = {
                        onBufferStart?.invoke()
                    }
                    // The video's playback time goes to onTimeUpdated, separately from the
                    // presenter's own clock.
                    layer.onPlaybackTimeUpdated = {
                        onTimeUpdated?.invoke(it)
                    }
                    // Playback completion fires the time-completed callback and then the completed
                    // callback.
                    layer.onPlaybackCompleted = {
                        onTimeCompleted?.invoke()
                        onCompleted?.invoke()
                    }
                    layer.onSessionTimeUpdated = {
                        onSessionTimeUpdated?.invoke(it)
                    }
                    layer.bindLayer(layerItem)
                    layer.player?.let { onVideoPlayer?.invoke(it) }
                }
                is AssetLayerData -> {
                    // Asset layers are only created from API 19.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        continue
                    }
                    val layer = LayerAsset(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    // Any failure marks the whole story LoadFailed, which stops the loop above at
                    // its next item and makes a later startLayer replay the failure.
                    layer.onLayerLoadFail = {
                        currentState = LoadState.LoadFailed
                        onLayerLoadFail?.invoke()
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.bindLayer(layerItem)
                }
                is ChildLayerData -> {
                    val layer = ChildLayer(context, config, localizationManager)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                is OverlayLayerData -> {
                    val layer = OverlayLayer(context, config, localizationManager)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.bindLayer(layerItem)
                }
                is LayerItemData -> {
                    // Layer items, like assets, are only created from API 19.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        continue
                    }
                    val layer = LayerItem(context, config, localizationManager)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onUserInteractionStarted = {
                        onUserInteractionStarted?.invoke()
                    }
                    layer.onUserInteractionEnded = {
                        onUserInteractionEnded?.invoke()
                    }
                    layer.bindLayer(layerItem)
                }
                is QuizLayerData -> {
                    // Quiz content is shown with an image quiz view and follows the same two-phase
                    // load as image layers.
                    val layer = ImageQuizView(context, config, localizationManager)
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer, isBufferEnd = false)
                    }
                    layer.onImageReady = {
                        onLayerLoadResult(layer, isBufferEnd = true)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onLayerLoadFail = {
                        currentState = LoadState.LoadFailed
                        onLayerLoadFail?.invoke()
                    }
                    layer.bindLayer(layerItem)
                }
                is HostLayerData -> {
                    // Host layers need the story group, so they are not created when none is set.
                    val groupItem = storylyGroupItem ?: continue
                    val layer = LayerHost(
                        context,
                        storylyItem,
                        groupItem,
                        config,
                        localizationManager
                    )
                    notifyLayerAdded(layerItem, layer)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.bindLayer(layerItem)
                }
                is LayerControllerData -> {
                    val layer = LayerController(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserInteractionStarted = {
                        onUserInteractionStarted?.invoke()
                    }
                    layer.onUserInteractionEnded = {
                        onUserInteractionEnded?.invoke()
                    }
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    // The controller gets a fresh capture of the whole slide on demand through
                    // captureBitmap.
                    layer.onExtractBackgroundBitmap = {
                        captureBitmap()
                    }
                    layer.bindLayer(layerItem)
                }
                is ProductListLayerData -> {
                    val layer = ProductListLayer(context, config, localizationManager)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                is StorylyProductTagLayer -> {
                    val layer = ParentLayerView(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserActionClicked = UserActionClickForwarder(this)
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onExpand = ResetChildLayersAction(this)
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                is StorylyProductListLayer -> {
                    val layer = StorylyProductLayer(context, config)
                    notifyLayerAdded(layerItem, layer)
                    layer.onUserActionClicked = UserActionClickForwarder(this)
                    layer.onUserReaction = UserReactionForwarder(this)
                    layer.onWishlistUpdate = WishlistUpdateForwarder(this)
                    layer.onProductAdded = { product, quantity, onSuccess, onFail ->
                        onProductAdded?.invoke(layerItem, product, quantity, onSuccess, onFail)
                    }
                    layer.onLayerLoad = {
                        onLayerLoadResult(layer)
                    }
                    layer.bindLayer(layerItem)
                }
                else -> Unit
            }
        }
    }
}
