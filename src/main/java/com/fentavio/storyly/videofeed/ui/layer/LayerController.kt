/*
 * Hosts one story's interactive layers in a FrameLayout and drives a shared countdown that
 * measures the story's progress. startStory moves the controller from Initiated to Buffering,
 * prepares the timer and dispatch collections, and defers the product request until the first
 * draw. addLayerViews then builds one view per layer item and registers it, and each view reports
 * back through onLayerLoadStateChanged. There, two counters and a running maximum of layer
 * durations decide when the story becomes Loaded and what its duration is. Playback calls such as
 * pause, seekTo and restart update the countdown first and are then fanned out to every registered
 * layer, and reset returns everything to Initiated.
 */
package com.fentavio.storyly.videofeed.ui.layer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.core.view.OneShotPreDrawListener
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ActionButtonContent
import com.fentavio.storyly.videofeed.data.ButtonActionLayer
import com.fentavio.storyly.videofeed.data.ClipContent
import com.fentavio.storyly.videofeed.data.EmojiLayer
import com.fentavio.storyly.videofeed.data.StorylyImageQuizLayer
import com.fentavio.storyly.videofeed.data.ImageComponent
import com.fentavio.storyly.videofeed.data.PromoCodeLayer
import com.fentavio.storyly.videofeed.data.QuizLayer
import com.fentavio.storyly.videofeed.data.StorylyCommentLayer
import com.fentavio.storyly.videofeed.data.StorylyCountDownLayer
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.data.StorylyPollLayer
import com.fentavio.storyly.videofeed.data.StorylyProductListLayer
import com.fentavio.storyly.videofeed.data.StorylyProductTagLayer
import com.fentavio.storyly.videofeed.data.StorylyRatingLayer
import com.fentavio.storyly.videofeed.data.StorylyVideoLayer
import com.fentavio.storyly.videofeed.data.TextContent
import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ActionButtonLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BackgroundLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.BaseLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CarouselLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ClipLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.CountdownLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.GifLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ImageQuizView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerContainer
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerHost
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.LayerMetadataManager
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.PollLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.ReactionLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.SafeFrame
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.StorylyLayerSlotView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.TextLayerView
import com.fentavio.storyly.videofeed.ui.presenter.storylylayer.storylyProductList.ProductListLayer
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlinx.serialization.json.JsonObject

/**
 * Must run on the main thread because it is a View. startStory has to run before any layer reports
 * loading, since onLayerLoadStateChanged reads the lateinit storylyItem.
 */
internal class LayerController(
    private val context: Context,
    val config: VideoFeedConfig,
    val localizationManager: LocalizationManager
) : FrameLayout(context) {

    /**
     * Passed to image layers and needed by countdown and video layers; when it is null those two
     * layer kinds are not created at all.
     */
    internal var storylyGroupItem: StorylyGroupItem? = null

    /**
     * Moves Initiated to Buffering in startStory, then Buffering to Loaded in
     * onLayerLoadStateChanged, and back to Initiated in reset. LoadFailed stops addLayerViews
     * early and makes startStory report the failure.
     */
    internal var currentState: LayerLoadState = LayerLoadState.Initiated

    /**
     * The last parameter lets the receiver report back whether the reaction was published.
     */
    internal var onUserReaction: ((
        interactionType: AnalyticsEvent2,
        layerItem: StorylyLayerItem,
        storylyComponent: VideoFeedComponent,
        payload: JsonObject?,
        publishStateCallback: ((Boolean) -> Unit)
    ) -> Unit)? = null
    internal var onUserActionClicked: ((StorylyLayerItem, String?, List<STRProductItem>?) -> Unit)? = null
    internal var onUserInteractionStarted: (() -> Unit)? = null
    internal var onUserInteractionEnded: (() -> Unit)? = null
    /**
     * Receives the layers' combined duration once all layers are added, or the stored
     * storyDuration when startStory runs on an already loaded story. The value is null for image
     * stories.
     */
    internal var onAllLayersAdded: ((storyDuration: Int?) -> Unit)? = null
    internal var onAllLayersLoaded: (() -> Unit)? = null
    internal var onLayerLoadFail: (() -> Unit)? = null
    internal var onBufferStart: (() -> Unit)? = null
    internal var onBufferEnd: (() -> Unit)? = null
    internal var onSessionTimeUpdated: ((Long) -> Unit)? = null
    internal var onTimeUpdated: ((Long) -> Unit)? = null
    internal var onTimeCompleted: (() -> Unit)? = null
    internal var onNextClick: ((isClickOnRight: Boolean) -> Unit)? = null
    internal var onLayerLoadBegin: (() -> Unit)? = null
    internal var onProductsRequested: (((StorylyGroupItem, StorylyItem) -> Unit))? = null

    /**
     * Shown for completeness; this class only stores it.
     */
    internal var onMetadataPartsReady: ((List<Pair<Int, Float>>) -> Unit)? = null

    internal var onWishlistUpdate: ((
        action: STRProductAnalyticsEvent,
        productItem: STRProductItem,
        onPublished: (() -> Unit),
        onError: ((errorMessage: String) -> Unit)
    ) -> Unit)? = null

    /**
     * Starts true, so the controller counts as paused until resume is called.
     */
    @set:JvmSynthetic
    internal var isPaused: Boolean = true

    /**
     * Counts layers that have not yet reported loading. It is reset to the number of layer items
     * only during the initial load.
     */
    @set:JvmSynthetic
    internal var pendingLoadCount: AtomicInteger = AtomicInteger(0)

    /**
     * Counts layers that have not yet reported being added. It is decremented together with
     * pendingLoadCount unless onLayerLoadStateChanged is told to touch only one of them.
     */
    @set:JvmSynthetic
    internal var pendingAddCount: AtomicInteger = AtomicInteger(0)

    /**
     * Stays true until the first full load finishes. While it is true, reported layers are only
     * counted; after that they are attached as soon as they report.
     */
    @set:JvmSynthetic
    internal var isInitialLoad: Boolean = true

    /**
     * Created in startStory and set to null in reset, so every ?. call on it does nothing outside
     * a started story.
     */
    @set:JvmSynthetic
    internal var layerEventDispatcher: LockedCollections? = null

    /**
     * Holds the largest duration reported by any layer during the initial load, or null if no
     * layer reported one.
     */
    @set:JvmSynthetic
    internal var layersDuration: Int? = null

    /**
     * Guards onAllLayersLoaded so it fires at most once per load cycle.
     */
    @set:JvmSynthetic
    internal var isAllLayersLoaded: Boolean = false

    /**
     * Restored to 7000 by reset. On load it is overwritten with layersDuration, which may be null.
     */
    @set:JvmSynthetic
    internal var storyDuration: Int? = 7000

    internal lateinit var storylyItem: StorylyItem

    /**
     * The lambdas reach layerTimeManager only when they run, so the two lazy values can refer to
     * each other without a construction loop. onTimeCompleted is read once, when this initializer
     * runs, so it must be assigned before the manager is first used.
     */
    internal val layerMetadataManager: LayerMetadataManager by lazy {
        LayerMetadataManager(
            getProgress = {
                layerTimeManager.progressMs
            },
            setProgress = { progressMs ->
                layerTimeManager.setProgress(progressMs)
            },
            onProgress = { progress, duration ->
                onTimeUpdated?.invoke(progress)
                onSessionTimeUpdated?.invoke(progress)

                if (layerTimeManager.state == State.RESUME) {
                    // Only a countdown in RESUME state can finish here; for example, progress 7000
                    // with duration 7000 marks it finished. Video stories, which start in PAUSE,
                    // never reach this assignment.
                    layerTimeManager.finished = progress >= duration
                }
            },
            onTimeCompleted = onTimeCompleted
        )
    }

    /**
     * The same Countdown instance is reused across stories; startStory, reset and restart cancel
     * its timer and rewrite its fields instead of replacing it.
     */
    private val layerTimeManager: Countdown by lazy {
        Countdown(layerMetadataManager)
    }

    /**
     * Each layer calls this when it loads or is added. setState true counts only an add, false
     * counts only a load, and null counts both.
     */
    @JvmSynthetic
    internal fun onLayerLoadStateChanged(
        layer: BaseLayerView, duration: Int? = null, setState: Boolean? = null
    ) {
        // Durations are folded into a maximum only during the initial load. For example, reports
        // of 5000, null and 12000 leave layersDuration at 12000.
        if (isInitialLoad && duration != null) {
            layersDuration =
                layersDuration?.let { savedLayerDuration ->
                    max(duration, savedLayerDuration)
                } ?: duration
        }

        when (setState) {
            true -> {
                pendingAddCount.decrementAndGet()
            }
            false -> {
                pendingLoadCount.decrementAndGet()
            }
            null -> {
                pendingAddCount.decrementAndGet()
                pendingLoadCount.decrementAndGet()
            }
        }

        // Once the story has loaded, a layer that reports later is attached right away and does
        // not affect the counters or the duration.
        if (!isInitialLoad) {
            attachLayer(layer = layer)
            return
        }

        // Locked on the controller because layers can report from different threads, and the
        // counter checks must not interleave with the one-time state flips.
        synchronized(this) {
            if (pendingLoadCount.get() == 0 && !isAllLayersLoaded) {
                onAllLayersLoaded?.invoke()
                layerEventDispatcher?.withLayerViews(AddAllLayersAction(container = this@LayerController))
                isAllLayersLoaded = true
            }

            // This runs after the load check in the same block, so the last layer reporting both
            // load and add finishes the whole sequence in a single call.
            if (pendingAddCount.get() == 0 && isAllLayersLoaded) {
                // Image stories drop the layer duration, so storyDuration becomes null and the
                // countdown keeps the duration set in startStory.
                if (storylyItem.type == FeedType.Image) {
                    layersDuration = null
                }

                // Only a buffering story moves to Loaded. Repeated calls after that do nothing,
                // because isInitialLoad turns false below.
                if (currentState == LayerLoadState.Buffering) {
                    currentState = LayerLoadState.Loaded
                    storyDuration = layersDuration

                    // Only a positive duration replaces the current one
                    layersDuration?.toLong()?.takeIf { it > 0L }?.let { newDuration ->
                        layerTimeManager.durationMs = newDuration
                        // Clamps the progress when the new duration is shorter. For example,
                        // progress 9000 with a new duration of 6000 becomes 6000. The listener is
                        // then called so observers see the corrected pair.
                        if (layerTimeManager.progressMs > newDuration) {
                            layerTimeManager.progressMs = newDuration
                        }
                        layerTimeManager.progressListener?.invoke(
                            layerTimeManager.progressMs,
                            layerTimeManager.durationMs
                        )
                    }

                    // Clearing isInitialLoad afterwards sends every later layer report to
                    // attachLayer.
                    onAllLayersAdded?.invoke(layersDuration)
                    isInitialLoad = false
                }
            }
        }
    }

    /**
     * The view is added asynchronously. Its z-order follows its position in the metadata manager's
     * layer list, so later items draw above earlier ones.
     */
    @JvmSynthetic
    internal fun attachLayer(layer: BaseLayerView) {
        // Layer is already attached
        if (layer.parent != null) return

        // View.z exists only from API 21, so older devices keep the order in which views are
        // added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val layerIndex = layerMetadataManager.layerItems?.indexOfFirst { layerItem ->
                layerItem.layerId == layer.storylyLayerItem.layerId
            } ?: 0
            // A layer found at index 2 gets z = 2. A layer missing from the list, or a null list,
            // gets 0.
            layer.z = if (layerIndex == -1) 0f else layerIndex.toFloat()
        }

        // Posted to the main looper so addView and the measurement read happen on the UI thread,
        // even when the load report came from another thread.
        Handler(Looper.getMainLooper()).post {
            addView(layer)
            val screenSize = getSafeScreen(
                this.measuredWidth, this.measuredHeight
            )

            layer.safeFrame = SafeFrame(size = screenSize, offset = Pair(0f, 0f))

            // Layers attached during the initial load stay hidden here, because that phase ends
            // only after onAllLayersAdded has run.
            if (isInitialLoad.not() && onAllLayersAdded != null) {
                layer.show()
            }
        }
    }

    // Fits a 16:9 portrait frame into the given size
    private fun getSafeScreen(maxWidth: Int, maxHeight: Int): Pair<Float, Float> {
        // 1.7777778 is 16/9. A 1080x2400 view is taller than 16:9, so it gives (1080, 1920). A
        // 1200x1600 view gives (900, 1600). A width of 0 gives (0, 0).
        return if ((maxHeight.toFloat() / maxWidth.toFloat()) >= 1.7777778f) {
            Pair(
                first = maxWidth.toFloat(),
                second = maxWidth * 1.7777778f
            )
        } else {
            Pair(
                first = maxHeight / 1.7777778f,
                second = maxHeight.toFloat()
            )
        }
    }

    /**
     * Builds, registers and binds one view per layer item, using previousLayerItems to take down
     * the views from an earlier set.
     */
    @JvmSynthetic
    internal fun addLayerViews(
        layerItems: List<StorylyLayerItem>, previousLayerItems: List<StorylyLayerItem> = listOf()
    ) {
        // Removes the old layers before the new ones are registered, so a shared layer id is not
        // removed after its replacement is put in.
        previousLayerItems.forEach { layerItem ->
            layerEventDispatcher?.withLayerMap(
                LayerRemover(
                    layerItem = layerItem, container = this@LayerController
                )
            )
        }

        // The counters are only set on the first load; layers added later skip counting and go
        // through attachLayer.
        if (isInitialLoad) {
            pendingLoadCount = AtomicInteger(layerItems.size)
            pendingAddCount = AtomicInteger(layerItems.size)
        }

        layerItems.onEach { layerItem ->
            if (currentState == LayerLoadState.LoadFailed) {
                // Once the story has failed, the layers already registered get a play action. The
                // non-local return then leaves addLayerViews entirely, so the remaining items are
                // not built.
                layerEventDispatcher?.withLayerMap(layersPlayFunc)
                return
            }

            val storylyLayer = layerItem.storylyLayer
            // Every branch follows the same order: register the view, assign its callbacks, then
            // bind the item. Callbacks must be in place before binding, because binding is what
            // triggers their load reports.
            when (layerItem.storylyLayer) {
                is ActionButtonContent -> {
                    val buttonActionLayer =
                        ActionButtonLayerView(context, config, localizationManager)

                    registerLayer(layerItem, buttonActionLayer)
                    buttonActionLayer.onUserActionClicked = UserActionClickedForwarder(this)
                    buttonActionLayer.onUserReaction = UserReactionRelay3(this)
                    buttonActionLayer.onLayerLoad = ActionLayerLoadHandler(this, buttonActionLayer)
                    buttonActionLayer.bindLayerItem(layerItem)
                }

                is ButtonActionLayer -> {
                    val buttonActionLayer = ActionLayerView(context, config)

                    registerLayer(layerItem, buttonActionLayer)
                    buttonActionLayer.onUserActionClicked = UserActionClickedRelay(this)
                    buttonActionLayer.onUserReaction = ShapeReactionForwarder(this)
                    buttonActionLayer.onLayerLoad = ShapeLoadHandler(this, buttonActionLayer)
                    buttonActionLayer.bindLayerItem(layerItem)
                }

                is TextContent -> {
                    val textLayerView = TextLayerView(context, config)
                    registerLayer(layerItem, textLayerView)

                    textLayerView.onLayerLoad = TextLoadHandler(this, textLayerView)
                    textLayerView.bindLayerItem(layerItem)
                }

                is EmojiLayer -> {
                    // On devices below API 19, emoji and rating layers are skipped without
                    // creating a view.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        val gifLayerView = GifLayerView(context, config)
                        registerLayer(layerItem, gifLayerView)

                        gifLayerView.onLayerLoad = GifLoadHandler(this, gifLayerView)
                        gifLayerView.onLayerLoadFail = GifLoadFailHandler(this)
                        gifLayerView.onUserReaction = ReactionEventForwarder(this)
                        gifLayerView.bindLayerItem(layerItem)
                    }
                }

                is ImageComponent -> {
                    val imageLayerView = ImageLayerView(
                        context, config, storylyGroupItem, localizationManager
                    )
                    registerLayer(layerItem, imageLayerView)

                    // Image layers use two callbacks, onLayerLoad and onImageReady, and a failure
                    // leads to the LoadFailed state.
                    imageLayerView.onLayerLoad = LayerToggleOff(this, imageLayerView)
                    imageLayerView.onImageReady = LayerToggleOn(this, imageLayerView)
                    imageLayerView.onLayerLoadFail = LoadFailedStateHandler(this)
                    imageLayerView.onUserActionClicked = UserActionClickForwarder(this)
                    imageLayerView.onUserReaction = ReactionEventRelay(this)

                    imageLayerView.storylyItem = storylyItem
                    imageLayerView.bindLayerItem(layerItem)
                }

                is StorylyPollLayer -> {
                    val pollLayerView = PollLayerView(context, config, localizationManager)
                    registerLayer(layerItem, pollLayerView)

                    pollLayerView.onUserReaction = UserReactionForwarder(this)
                    pollLayerView.onLayerLoad = LayerShower(this, pollLayerView)
                    pollLayerView.bindLayerItem(layerItem)
                }

                is QuizLayer -> {
                    val storylyLayerSlotView =
                        StorylyLayerSlotView(context, config, localizationManager)

                    registerLayer(layerItem, storylyLayerSlotView)

                    storylyLayerSlotView.onLayerLoad =
                        RefreshLayerSlotAction(this, storylyLayerSlotView)

                    storylyLayerSlotView.onUserReaction = UserReactionDispatcher(this)
                    storylyLayerSlotView.bindLayerItem(layerItem)
                }

                is StorylyCountDownLayer -> {
                    // A countdown view needs the group id, so it is not created while
                    // storylyGroupItem is null.
                    storylyGroupItem?.let { currentStorylyGroupItem ->
                        val countdownLayerView = CountdownLayerView(
                            context = context,
                            story = storylyItem,
                            groupId = currentStorylyGroupItem.groupId,
                            config = config,
                            localizationManager = localizationManager
                        )
                        registerLayer(layerItem, countdownLayerView)

                        countdownLayerView.onLayerLoad =
                            CountdownLoadHandler(this, countdownLayerView)
                        countdownLayerView.onUserReaction = CountdownReactionHandler(this)
                        countdownLayerView.bindLayerItem(layerItem)
                    }
                }

                is StorylyRatingLayer -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        val carouselLayerView =
                            CarouselLayerView(context, config, localizationManager)

                        registerLayer(layerItem, carouselLayerView)
                        carouselLayerView.onLayerLoad = RefreshLayerPanelAction(this, carouselLayerView)
                        carouselLayerView.onUserReaction = UserReactionForwarder2(this)
                        carouselLayerView.onUserInteractionStarted = UserInteractionStartedForwarder(this)
                        carouselLayerView.onUserInteractionEnded = UserInteractionEndedForwarder(this)
                        carouselLayerView.bindLayerItem(layerItem)
                    }
                }

                is StorylyProductTagLayer -> {
                    val layerContainer = LayerContainer(context, config)

                    registerLayer(layerItem, layerContainer)
                    layerContainer.onLayerLoad = RefreshStorylyLayerAction(this, layerContainer)
                    layerContainer.onUserReaction = UserReactionHandler(this)
                    layerContainer.onUserInteractionStarted = InteractionStartHandler(this)
                    layerContainer.onUserInteractionEnded = InteractionEndHandler(this)
                    layerContainer.onUserTapPoint = ReleaseChildViewsAction(this)
                    layerContainer.onUserActionClicked = UserActionClickRelay(this)

                    layerContainer.storylyItem = storylyItem

                    // This cast cannot fail inside this branch, and return@onEach would skip only
                    // this item in any case.
                    val productLayer = storylyLayer as? StorylyProductTagLayer ?: return@onEach
                    layerContainer.productLayer = productLayer

                    layerContainer.storylyLayerItem = layerItem
                    layerContainer.storylyProductLayerItem =
                        layerItem.storylyProductLayerItem

                    // Product tag containers are not bound through bindLayerItem. Their fields are
                    // set directly, and the load callback is called at once.
                    layerContainer.onLayerLoad.invoke()
                }

                is ClipContent -> {
                    val clipLayerView = ClipLayerView(context, config)
                    registerLayer(layerItem, clipLayerView)

                    clipLayerView.onLayerLoadFail = LoadFailHandler(this)
                    clipLayerView.onImageReady = LayerVisibilityAction(this, clipLayerView)
                    clipLayerView.onUserReaction = UserReactionRelay(this)
                    clipLayerView.onUserActionClicked = UserActionForwarder(this)
                    clipLayerView.onLayerLoad = RetryLayerLambda(this, clipLayerView)
                    clipLayerView.bindLayerItem(layerItem)
                }

                is StorylyProductListLayer -> {
                    val productListLayer = ProductListLayer(context, config)

                    // This is the only layer configured with a flag before it is registered.
                    productListLayer.verticalFeed = true

                    registerLayer(layerItem, productListLayer)
                    productListLayer.onLayerLoad = ProductListLambda(this, productListLayer)
                    productListLayer.onLayerLoadFail = LayerLoadFailedLambda(this)
                    productListLayer.onUserReaction = UserReactionLambda(this)
                    productListLayer.onUserInteractionStarted = UserInteractionStartedLambda(this)
                    productListLayer.onUserInteractionEnded = UserInteractionEndedLambda(this)
                    productListLayer.onUserActionClicked = UserActionClickListener(this)
                    productListLayer.onWishlistUpdate = WishlistUpdateHandler(this)
                    productListLayer.bindLayerItem(layerItem)
                }

                is PromoCodeLayer -> {
                    val reactionLayerView = ReactionLayerView(context, config, localizationManager)

                    registerLayer(layerItem, reactionLayerView)
                    reactionLayerView.onUserReaction = UserReactionRelay2(this)
                    reactionLayerView.onLayerLoad = RefreshLayerItemAction(this, reactionLayerView)
                    reactionLayerView.bindLayerItem(layerItem)
                }

                is StorylyCommentLayer -> {
                    val backgroundLayerView = BackgroundLayerView(context, config)

                    registerLayer(layerItem, backgroundLayerView)
                    backgroundLayerView.onUserInteractionStarted = BackgroundInteractionStartHandler(this)
                    backgroundLayerView.onUserInteractionEnded = BackgroundInteractionEndHandler(this)
                    backgroundLayerView.onUserReaction = BackgroundReactionHandler(this)
                    backgroundLayerView.onLayerLoad = BackgroundLoadHandler(this, backgroundLayerView)

                    backgroundLayerView.onExtractBackgroundBitmap = BackgroundExtractHandler(this)
                    backgroundLayerView.bindLayerItem(layerItem)
                }

                is StorylyVideoLayer -> {
                    // A video layer is built only when both the group and the story are known;
                    // otherwise nothing is registered for this item.
                    val layerVideoView =
                        storylyGroupItem?.let { storylyGroupItem ->
                            LayerHost(
                                context = context,
                                storylyItem = storylyItem,
                                storylyGroupItem = storylyGroupItem
                            )
                        }

                    layerVideoView?.let {
                        registerLayer(layerItem, it)

                        layerVideoView.onLayerLoad = VideoLoadHandler(this, layerVideoView)
                        layerVideoView.onLayerLoadFail = VideoLoadFailHandler(this)
                        layerVideoView.onVideoReady = VideoReadyHandler(this, layerVideoView)
                        layerVideoView.onBufferEnd = VideoBufferEndHandler(this)
                        layerVideoView.onBufferStart = VideoBufferStartHandler(this)
                        layerVideoView.onSessionTimeUpdated = VideoSessionTimeHandler(this)
                        layerVideoView.onPlaybackTimeUpdated = VideoPlaybackTimeHandler(this)
                        layerVideoView.onPlaybackCompleted = VideoCompletedHandler(this)
                        layerVideoView.bindLayerItem(layerItem)
                    }
                }

                is StorylyImageQuizLayer -> {
                    val imageQuizView = ImageQuizView(context, config, localizationManager)

                    registerLayer(layerItem, imageQuizView)
                    imageQuizView.onLayerLoad = ProductLayerToggleOff(this, imageQuizView)
                    imageQuizView.onImageReady = ProductLayerToggleOn(this, imageQuizView)
                    imageQuizView.onUserReaction = ReactionEventDispatcher(this)
                    imageQuizView.onLayerLoadFail = LoadFailedStateNotifier(this)
                    imageQuizView.bindLayerItem(layerItem)
                }
            }
        }
    }

    /**
     * Adds the view to both the layer map and the ordered layer list. Later actions reach the view
     * through one or the other, and before startStory both calls do nothing.
     */
    @JvmSynthetic
    internal fun registerLayer(layerItem: StorylyLayerItem, layerView: BaseLayerView) {
        layerEventDispatcher?.withLayerMap(MapPutAction(layerItem = layerItem, layer = layerView))
        layerEventDispatcher?.withLayerViews(ListAddAction(layerView))
    }

    /**
     * Dispatches on the load state, so calling this again while the story is buffering does
     * nothing.
     */
    @JvmSynthetic
    internal fun startStory(storylyItem: StorylyItem) {
        when (currentState) {
            // An already loaded story replays its stored duration instead of reloading.
            LayerLoadState.Loaded -> {
                onAllLayersAdded?.invoke(storyDuration)
            }

            // The story is stored and the dispatch collections are created before anything else,
            // because layer callbacks and onLayerLoadStateChanged depend on both.
            LayerLoadState.Initiated -> {
                this.storylyItem = storylyItem
                layerEventDispatcher = LockedCollections()
                currentState = LayerLoadState.Buffering

                onLayerLoadBegin?.invoke()

                // Cancel the running countdown and reset the time manager
                layerTimeManager.timer?.let { timer ->
                    synchronized(timer) {
                        timer.handler.removeMessages(1)
                        timer.cancelled = true
                    }
                }
                // These lines give the same timer reset as reset() before the story-specific
                // values are applied.
                layerTimeManager.timer = null
                layerTimeManager.progressMs = 0L
                layerTimeManager.durationMs = 7000L
                layerTimeManager.paused = false
                layerTimeManager.finished = false
                layerTimeManager.state = State.RESUME

                // A missing or non-positive duration falls back to 7000 ms. For example, a
                // duration of 0 gives 7000.
                layerTimeManager.durationMs = storylyItem.duration?.takeIf { it > 0L } ?: 7000L
                // Video stories start the countdown in PAUSE, so the timer branches of pause,
                // resume, forcePause and onProgress that require RESUME are skipped for them.
                layerTimeManager.state = if (storylyItem.type == FeedType.Video) {
                    State.PAUSE
                } else State.RESUME

                // Waits until just before the controller's first draw, so the products are
                // requested once the view is laid out.
                OneShotPreDrawListener.add(
                    this,
                    ProductsRequestedRunnable(
                        layer = this,
                        storylyItem = storylyItem
                    )
                )
            }

            // A story that has already failed reports the failure again instead of retrying.
            LayerLoadState.LoadFailed -> {
                onLayerLoadFail?.invoke()
            }

            LayerLoadState.Buffering -> {
            }
        }
    }

    /**
     * Returns the controller to a fresh Initiated state so the same instance can take another
     * story.
     */
    @JvmSynthetic
    internal fun reset() {
        currentState = LayerLoadState.Initiated
        storyDuration = 7000
        isInitialLoad = true
        isAllLayersLoaded = false
        layersDuration = null
        // The last list action is sent before the dispatcher is dropped. After that, every
        // dispatch call does nothing until startStory creates a new one.
        layerEventDispatcher?.withLayerViews(layerListPlayFunc)
        layerEventDispatcher = null
        layerMetadataManager.layerItems = null
        layerMetadataManager.layerMetadataCache.clear()

        // Cancel the running countdown and reset the time manager
        layerTimeManager.timer?.let { timer ->
            synchronized(timer) {
                timer.handler.removeMessages(1)
                timer.cancelled = true
            }
        }
        layerTimeManager.timer = null
        layerTimeManager.progressMs = 0L
        layerTimeManager.durationMs = 7000L
        layerTimeManager.paused = false
        layerTimeManager.finished = false
        layerTimeManager.state = State.RESUME

        // Removing the views last means a reused controller starts with no attached layers, so
        // attachLayer can add views again.
        this.removeAllViews()
    }

    /**
     * Holds the countdown without checking its flag first, unlike pause, and then sends the layers
     * their stop action.
     */
    @JvmSynthetic
    internal fun forcePause() {
        isPaused = true
        layerTimeManager.paused = false
        layerTimeManager.progressListener?.invoke(
            layerTimeManager.progressMs,
            layerTimeManager.durationMs
        )
        val timer = layerTimeManager.timer
        if (layerTimeManager.state == State.RESUME && timer != null) {
            // Hold the countdown and keep the remaining time
            synchronized(timer) {
                if (!timer.paused) {
                    timer.paused = true
                    timer.remainingTime = timer.endTime - SystemClock.elapsedRealtime()
                }
            }
        }
        layerEventDispatcher?.withLayerMap(layersStopFunc)
    }

    /**
     * Everything on the countdown side happens only when it is not already flagged paused, so
     * repeated calls do not rerun that work. The layer action at the end runs every time.
     */
    @JvmSynthetic
    internal fun resume() {
        isPaused = false
        if (layerTimeManager.paused.not()) {
            layerTimeManager.paused = true
            layerTimeManager.progressListener?.invoke(
                layerTimeManager.progressMs,
                layerTimeManager.durationMs
            )
            if (layerTimeManager.state == State.RESUME) {
                val timer = layerTimeManager.timer
                if (timer == null) {
                    layerTimeManager.startTimer()
                } else {
                    // Continue the countdown from the remaining time
                    synchronized(timer) {
                        if (timer.paused) {
                            timer.paused = false
                            timer.endTime = SystemClock.elapsedRealtime() + timer.remainingTime
                            timer.handler.sendMessage(timer.handler.obtainMessage(1))
                        }
                    }
                }
            }
        }
        // This is sent even when the countdown part was skipped.
        layerEventDispatcher?.withLayerMap(layersResumeFunc)
    }

    /**
     * Counterpart of pause, guarded by the countdown's paused flag. It is harmless when the timer
     * is null.
     */
    @JvmSynthetic
    internal fun pause() {
        isPaused = true

        if (layerTimeManager.paused) {
            layerTimeManager.paused = false
            val timer = layerTimeManager.timer
            if (layerTimeManager.state == State.RESUME && timer != null) {
                // Hold the countdown and keep the remaining time
                synchronized(timer) {
                    if (!timer.paused) {
                        timer.paused = true
                        timer.remainingTime = timer.endTime - SystemClock.elapsedRealtime()
                    }
                }
            }
        }

        // This runs whether or not the countdown changed.
        layerEventDispatcher?.withLayerMap(layersStopFunc)
    }

    /**
     * Seeks the metadata to zero, clears the finished and paused flags, drops the timer, sets the
     * progress to zero, and then sends the layers their hide action.
     */
    @JvmSynthetic
    internal fun restart() {
        layerMetadataManager.seekTo(0L)
        layerTimeManager.finished = false
        layerTimeManager.paused = false
        layerTimeManager.timer?.let { timer ->
            synchronized(timer) {
                timer.handler.removeMessages(1)
                timer.cancelled = true
            }
        }
        layerTimeManager.timer = null
        layerTimeManager.setProgress(0L)

        layerEventDispatcher?.withLayerMap(layersHideFunc)
    }

    /**
     * The countdown is moved first, and then every registered layer gets the same position in
     * milliseconds.
     */
    /**
     * A video story's countdown follows the player's position.
     */
    internal fun onVideoTime(time: Long) {
        layerTimeManager.setProgress(time)
    }

    @JvmSynthetic
    internal fun seekTo(progress: Long) {
        layerTimeManager.setProgress(progress)

        layerEventDispatcher?.withLayerMap(LayersSeekAction(positionMs = progress))
    }

    /**
     * Applies only to layers in the map. Before startStory or after reset it does nothing.
     */
    @JvmSynthetic
    internal fun setLayerVisibility(visible: Boolean) {
        layerEventDispatcher?.withLayerMap(LayerVisibilitySetter(visible))
    }

    /**
     * Draws the controller first and then lets each registered layer draw onto the same canvas, so
     * layers appear on top in list order.
     */
    fun captureBitmap(): Bitmap {
        // A zero width or height, for example before layout, makes Bitmap.createBitmap throw an
        // IllegalArgumentException.
        val bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        this.draw(canvas)

        // When there is no dispatcher, the bitmap contains only the controller's own drawing.
        layerEventDispatcher?.withLayerViews(CanvasBitmapDrawer(canvas))

        return bitmap
    }
}
