/*
 * Shows a list of video feed groups inside the host layout and opens a full-screen feed for a
 * chosen group, whether the user taps it, code requests it or a deep link names it. Data arrives
 * from the data provider's flow and goes to onDataUpdated, which builds the list style once, feeds
 * the list and merges new groups into a feed that is already open. Opening always follows the same
 * path: openStoryRequest checks the request and resolves group and item, then showFeed inserts
 * nudge groups and shows the presenter through a dialog fragment or a plain dialog. State is
 * shared through isFeedShowing, feedPresenter, the paused request kept on the provider, and the
 * saved orientation and group index. onFeedClosed must run after every close to clear that state,
 * or later opens fail as already showing.
 */
package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.util.ScreenUtils
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.listener.log.STRLog
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.util.StorylyInternalApi
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.data.widget.WidgetSizeData
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.util.getActivity
import com.fentavio.storyly.coreinternal.util.getCornerRadius
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.error.VideoFeedError
import com.fentavio.storyly.videofeed.analytics.error.VideoFeedErrorPayload
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEventPayload
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.VideoFeedStyle
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager
import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage
import com.fentavio.storyly.videofeed.data.model.VideoFeedPayload
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.data.provider.UpdateData
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupListOrientation
import com.fentavio.storyly.videofeed.ui.presenter.StoryPresenterDialogFragment
import com.fentavio.storyly.videofeed.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedPresenterSettingsMapper
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsListDefaults
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedCoverSettings
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedBarSetting
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsListRecyclerView
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedInstanceSetting
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedTextSettings
import com.fentavio.storyly.videofeed.ui.util.ViewParams
import com.fentavio.storyly.videofeed.ui.util.FloatSize
import com.fentavio.storyly.videofeed.util.WarningHandler
import java.lang.ref.WeakReference
import java.util.Collections
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.putJsonArray

/**
 * Acts as a list widget and as the feed controller, so the same instance serves list callbacks,
 * programmatic opens and analytics routing.
 */
internal class STRVideoFeedWidget(
    context: Context,
    private val dataProvider: VideoFeedDataProvider
) : STRWidget(context, dataProvider, STRWidgetType.VideoFeed), STRVideoFeedController {

    /**
     * Runs on the main dispatcher so collected updates can touch views; the SupervisorJob keeps
     * one failing child from cancelling the others.
     */
    private val scope =
        CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Created on first use, which happens in onFeedClosed when seen state is saved.
     */
    private val seenStatePreferencesLazy = lazy {
        SeenStateStatusStorage(context)
    }

    private val localizationManagerLazy = lazy {
        LocalizationManager(context)
    }

    /**
     * Read through the provider on each access, so the reelsListConfig assignment in onDataUpdated
     * changes the provider's config object.
     */
    internal val config: VideoFeedConfig
        get() = dataProvider.barConfig

    internal val verticalFeedDataManager: DataProcessingManager
        get() = dataProvider.processingManager

    private val seenStateSharedPreferencesManager: SeenStateStatusStorage
        get() = seenStatePreferencesLazy.value

    internal val localizationManager: LocalizationManager
        get() = localizationManagerLazy.value

    /**
     * Replacing the list removes the old view from this layout; the new view is not added here,
     * which is why onDataUpdated calls addView itself.
     */
    private var reelsListRecyclerView: ReelsListRecyclerView? by Delegates.observable(null) { _, oldValue, _ ->
        oldValue?.let { removeView(it) }
    }

    /**
     * Built only once in onDataUpdated; while it is non-null the style is never rebuilt, and
     * getScrollAxis reads its orientation.
     */
    internal var instanceSetting: VideoFeedInstanceSetting? = null
    private var sizeData: WidgetSizeData? = null
    private var feedStyle: VideoFeedStyle? = null
    /**
     * Applied back to the activity's requestedOrientation when the feed closes or cannot be shown,
     * then cleared; saved state stores Int.MIN_VALUE when it is null.
     */
    internal var savedOrientation: Int? = null
    /**
     * Index in the list of the last tapped group, turned into a group id when instance state is
     * saved.
     */
    internal var savedGroupIndex: Int? = null

    /**
     * Held weakly so the widget does not keep a finished activity alive; showFeed aborts when it
     * is empty.
     */
    internal var activityReference: WeakReference<Activity>? = null
    /**
     * Set by open(Uri) and read once by the next openStoryRequest, which tracks DeepLinkOpened and
     * clears it.
     */
    private var deepLinkUri: Uri? = null
    /**
     * Created lazily in showFeed and dropped in onFeedClosed, so each show after a close builds a
     * fresh presenter.
     */
    internal var feedPresenter: StoryPresenterDialog? = null
    /**
     * Set before a feed is shown and cleared only in onFeedClosed; while true, openStoryRequest
     * refuses new opens and focus changes skip the seen-state refresh.
     */
    internal var isFeedShowing = false

    /**
     * Gives callers access to the same weak reference that showFeed uses to find the activity.
     */
    var activity: WeakReference<Activity>?
        get() = activityReference
        set(value) {
            activityReference = value
        }

    // The paused feed request is kept on the data provider
    private var pauseStoryState: OpenStoryRequest?
        get() = dataProvider.renderer
        set(value) {
            // Storing the request on the provider keeps it apart from this view, so pause and
            // resume go through the provider's copy.
            dataProvider.renderer = value
        }

    init {
        // Sets up WarningHandler's runtime exception handling with this widget's context before
        // anything else runs.
        WarningHandler.initializeRuntimeExceptionHandler(context)
        // The player's group views size themselves from the screen area, as in VideoFeedWidget.
        ScreenUtils.updateScreenRect(context)

        // Keeps a touch sequence with one child instead of splitting pointers across children.
        isMotionEventSplittingEnabled = false

        activityReference = WeakReference(context.getActivity())

        startCollecting()
    }

    private fun startCollecting() {
        // The collector reaches the widget only through a weak reference, so the flow's lambda
        // does not hold the widget; once it is collected, updates are dropped.
        val widgetReference = WeakReference(this)
        scope.launch {
            dataProvider.widgetDataFlow.collect { data ->
                data?.let { widgetReference.get()?.onDataUpdated(it) }
            }
        }
        // Each config the provider gets sets the language and the locale's price formatter.
        scope.launch { ConfigFlowCollector(dataProvider, widgetReference).collect() }
        // A failed load hides the widget, as an empty one does.
        scope.launch { dataProvider.loadFailedFlow.collect(EmptyDataWidgetCollector(widgetReference)) }
    }

    @StorylyInternalApi
    override val scrollAxis: STRScrollAxis get() {
        // Before the style is built the axis defaults to horizontal.
        val scrollDirection = instanceSetting?.bar?.orientation
            ?: VideoFeedGroupListOrientation.Horizontal
        return if (scrollDirection == VideoFeedGroupListOrientation.Horizontal) STRScrollAxis.Horizontal else STRScrollAxis.Vertical
    }

    override fun onVisibilityChange(isVisible: Boolean) {
        // Only a change to visible is forwarded; becoming hidden does nothing here.
        if (isVisible) {
            reelsListRecyclerView?.reportViewedContent()
        }
    }

    override fun onTrackImpression(itemIds: List<Int>) {
        // Reports the list as viewed with no group or item; for ids "a" and "b" the payload is
        // {"sg_ids":["a","b"]}.
        val analyticEvent =
            EventRequest(
                AnalyticsEvent2.BarViewed,
                null,
                null,
                extraPayload = buildJsonObject {
                    putJsonArray("sg_ids") {
                        itemIds.forEach {
                            add(it)
                        }
                    }
                }
            )
        trackEvent(analyticEvent)
    }

    override fun onEvent(request: AnalyticRequest) {
        // Requests that are not EventRequest, or have a null event, are ignored.
        when (val analyticsEvent = (request as? EventRequest)?.event) {
            null -> return
            is STRProductAnalyticsEvent -> when (analyticsEvent) {
                // An added product goes to the cart callback with the request's success and
                // failure handlers, so the host decides the outcome.
                STRProductAnalyticsEvent.ProductAdded -> {
                    // This cast always succeeds, because the event is non-null only for a
                    // EventRequest.
                    request as EventRequest
                    val cartItem = request.cartItem
                    val onSuccess = request.onAction
                    val onFail = request.onGroupChange
                    productListener?.onUpdateCart(this, cartItem, onSuccess, onFail)
                }
                else -> {
                    // Other product events reach the product listener once per public event; a
                    // null publicEvents list sends nothing.
                    analyticsEvent.publicEvents?.forEach {
                        productListener?.onProductEvent(this, it)
                    }
                }
            }
            is AnalyticsEvent2 -> {
                // Each public event is sent to the listener with the group, item and component
                // converted to their public forms.
                analyticsEvent.events?.forEach {
                    request as EventRequest
                    val videoFeedGroup = request.storyGroup?.toVideoFeedGroup()
                    val item = request.story?.toVideoFeedItem()
                    // An explicit component wins; otherwise one is built from componentData by its
                    // own component type, and without either it stays null.
                    val component = request.component
                        ?: request.interactive?.let { data -> data.storylyLayer.toFeedComponent(data) }
                    listener?.onEvent(
                        this,
                        VideoFeedEventPayload(
                            it,
                            VideoFeedPayload(
                                videoFeedGroup,
                                item,
                                component
                            )
                        )
                    )
                }
            }
        }
    }

    override fun widgetPause() {
        super.widgetPause()

        reelsListRecyclerView?.pausePlayback()
    }

    override fun widgetResume() {
        super.widgetResume()

        reelsListRecyclerView?.resumePlayback()
    }

    override fun widgetReset() {
        super.widgetReset()

        // Stops an open feed with no reason and false, and ignores the returned request, so a
        // reset leaves no paused request behind.
        feedPresenter?.dismissWithStory(null, false)

        reelsListRecyclerView?.releasePlayer()
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Skipped while a feed is open, because onFeedClosed queues the same seen-state update
        // after saving. Runs whether focus is gained or lost.
        if (!isFeedShowing) {
            val dataManager = verticalFeedDataManager
            val type = STRQueueItemType.SeenStateUpdate
            STRLog.debug("Data processing requested, type: ${type.name}")
            // Processing runs on the data manager's own scope, not the main thread.
            dataManager.enqueue(type, null) {}
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        STRLog.debug("StorylyView saving instance state")
        val savedState = SavedState(super.onSaveInstanceState())

        // Nothing is stored without a tapped index; an index the current list lacks stores an
        // empty id, which restore treats as nothing to open.
        savedGroupIndex?.let { index ->
            val group = reelsListRecyclerView?.storylyGroupItems?.getOrNull(index)
            savedState.selectedText = group?.groupId ?: ""
        }
        // Int.MIN_VALUE stands for no saved orientation, because the stored field is a non-null
        // Int.
        savedState.selectedIndex = savedOrientation ?: Int.MIN_VALUE
        return savedState
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        val isState = state is SavedState
        STRLog.debug("StorylyView restoring instance state, is state SavedState: $isState")
        // Foreign state is passed straight to the superclass, so this widget restores nothing of
        // its own.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }

        super.onRestoreInstanceState(state.superState)
        savedOrientation = state.selectedIndex.takeIf { it != Int.MIN_VALUE }
        state.selectedText?.let {
            // A pending paused request takes precedence, and resume reopens it instead of the
            // saved group.
            if (pauseStoryState != null) {
                return
            }
            if (it != "") {
                // The saved group reopens in Default mode with no item id, so openStoryRequest
                // picks the first unseen active item.
                openStoryRequest(OpenStoryRequest(it, null, STRVideoFeedPlayMode.Default, null))
            }
        }
    }

    override fun resume(reason: Int?) {
        // The open is posted to the main looper, while the request is cleared right away, so a
        // second resume before the post runs does nothing.
        if (pauseStoryState != null) {
            pauseStoryState?.let { state ->
                Handler(Looper.getMainLooper()).post { openStoryRequest(state) }
            }
            pauseStoryState = null
        }
    }

    override fun pause(reason: Int?) {
        // Stopping with true returns the request needed to reopen the same place, or null when no
        // feed is open, which also clears any earlier paused request.
        pauseStoryState = feedPresenter?.dismissWithStory(reason, true)
    }

    override fun open(feedGroupId: String, feedId: String?, play: STRVideoFeedPlayMode): Boolean {
        // Posted so the call never opens during the caller's frame; true only means the request
        // was queued, and failures come through listener.onFail.
        Handler(Looper.getMainLooper()).post {
            openStoryRequest(OpenStoryRequest(feedGroupId, feedId, play, null))
        }
        return true
    }

    override fun open(payload: Uri): Boolean {
        // Reads query parameters: g for the group, s for the item, and play for the mode, which
        // defaults to "default" when absent.
        val storylyDeeplink = UrlQuerySanitizer(payload.toString())
        val groupId = storylyDeeplink.getValue("g")?.toString()

        // Without a g parameter nothing is queued, deepLinkUri is left unchanged and false is
        // returned.
        if (groupId != null) {
            val storyId = storylyDeeplink.getValue("s")?.toString()
            val mode = storylyDeeplink.getValue("play") ?: "default"
            val playMode = STRVideoFeedPlayMode.getFromValue(mode)
            // Stored so the open that follows is tracked as DeepLinkOpened instead of
            // ProgrammaticallySelected.
            deepLinkUri = payload
            Handler(Looper.getMainLooper()).post {
                openStoryRequest(OpenStoryRequest(groupId, storyId, playMode, null))
            }
            return true
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun openStoryRequest(openStoryRequest: OpenStoryRequest): Boolean {
        // The holder returns untyped data, so the list is cast and may be null before the first
        // load.
        val syncedGroupItems =
            verticalFeedDataManager.processedWidgetData.value?.groupItems
        if (config.placement.token.isBlank() || syncedGroupItems == null) {
            listener?.onFail(
                this,
                VideoFeedErrorPayload(
                    VideoFeedError.FeedShowFailed,
                    "Storyly cannot be played due to empty data"
                )
            )
            return false
        }
        if (syncedGroupItems.isEmpty()) {
            listener?.onFail(
                this,
                VideoFeedErrorPayload(
                    VideoFeedError.FeedShowFailed,
                    "Storyly cannot be played due to empty data"
                )
            )
            return false
        }
        if (isFeedShowing) {
            listener?.onFail(
                this,
                VideoFeedErrorPayload(
                    VideoFeedError.FeedShowFailed,
                    "Storyly is already showing"
                )
            )
            return false
        }
        // A var because Feed and the other single-group modes swap in a one-group list.
        var groupItems: List<StorylyGroupItem> = syncedGroupItems

        val groupId = openStoryRequest.storyGroupId
        val groupValue = groupItems.withIndex().firstOrNull { it.value.groupId == groupId } ?: run {
            listener?.onFail(
                this,
                VideoFeedErrorPayload(
                    VideoFeedError.FeedShowFailed,
                    "Storyly cannot be played due to invalid/inactive story group"
                )
            )
            return false
        }

        var storyGroupIndexInStorylyGroupItems = groupValue.index
        val group = groupValue.value

        // Only active items can be opened; inactive ones are skipped for both lookup and fallback.
        val activeItems = group.stories.filter { it.enabled }
        val itemId = openStoryRequest.storyId
        val itemValue = activeItems.withIndex().firstOrNull { it.value.storyId == itemId } ?: run {
            // A named item that is not active, or Feed mode without an item, fails because those
            // cases need one exact item.
            if (openStoryRequest.storyId != null || openStoryRequest.play == STRVideoFeedPlayMode.Feed) {
                listener?.onFail(
                    this,
                    VideoFeedErrorPayload(
                        VideoFeedError.FeedShowFailed,
                        "Storyly cannot be played due to invalid/inactive story"
                    )
                )
                return false
            }
            // Fall back to the first unseen item, then to the first active item
            activeItems.withIndex().firstOrNull { !it.value.seen }
                ?: activeItems.firstOrNull()?.let { IndexedValue(0, it) }
                ?: run {
                    listener?.onFail(
                        this,
                        VideoFeedErrorPayload(
                            VideoFeedError.FeedShowFailed,
                            "Storyly cannot be played due to invalid/inactive story"
                        )
                    )
                    return false
                }
        }
        val storyIndexInStorylyGroup = itemValue.index
        val item = itemValue.value
        // Written onto the shared item object, so the presenter reads the start position and
        // extras from the item itself.
        item.startTime = openStoryRequest.pauseTime ?: 0
        item.muted = openStoryRequest.isActive

        // Default keeps the whole list and only sets the group's start item.
        when (openStoryRequest.play) {
            STRVideoFeedPlayMode.Default -> {
                group.currentStoryIndex = storyIndexInStorylyGroup
            }
            STRVideoFeedPlayMode.Feed -> {
                // Feed mode shows a copy of this group cut down to the one item, so the
                // shared group data keeps all its items.
                val feedGroup = group.copy()
                feedGroup.stories = mutableListOf(item)
                feedGroup.currentStoryIndex = 0
                groupItems = listOf(feedGroup)
                storyGroupIndexInStorylyGroupItems = 0
            }
            else -> {
                group.currentStoryIndex = storyIndexInStorylyGroup
                groupItems = listOf(group)
                storyGroupIndexInStorylyGroupItems = 0
            }
        }

        // Placeholder items send no analytics event. A stored deep link is consumed here, so only
        // the first open after it counts as a deep link.
        val event = if (!item.isExcluded) {
            val uri = deepLinkUri
            if (uri != null) {
                deepLinkUri = null
                AnalyticsEvent2.DeepLinkOpened
            } else {
                AnalyticsEvent2.ProgrammaticallySelected
            }
        } else null
        event?.let {
            trackEvent(EventRequest(it, group, item))
        }
        showFeed(
            storyGroupLoadIndex = storyGroupIndexInStorylyGroupItems,
            groupItems = groupItems,
            mode = openStoryRequest.play
        )
        // True once showFeed was called, even if showFeed later returns early because the activity
        // is gone.
        return true
    }

    /**
     * Callers pass a group index and, when opening from a request, the data to show; list taps
     * pass only the index and use the list's own data.
     */
    fun showFeed(
        storyGroupLoadIndex: Int,
        groupItems: List<StorylyGroupItem>? = null,
        mode: STRVideoFeedPlayMode? = null
    ) {
        // The list pauses and any paused request is cleared before the feed opens, so onFeedClosed
        // treats the next close as a real close.
        reelsListRecyclerView?.pausePlayback()
        pauseStoryState = null
        // -1 marks a failed lookup; the stack is dumped to the log to show the caller, and nothing
        // opens.
        if (storyGroupLoadIndex == -1) {
            STRLog.warn("Invalid index to show story.")
            Thread.dumpStack()

            return
        }

        // An existing presenter is reused. The callbacks route tracking, listeners, seen-state
        // updates, paging and nested open requests back through this widget and the data manager.
        if (feedPresenter == null) {
            // The activity is preferred as the dialog's context, with the widget's own context as
            // the fallback.
            val context = activity?.get() ?: context
            val dataManager = verticalFeedDataManager
            feedPresenter = StoryPresenterDialog(
                context,
                R.style.StorylyConfig,
                TrackEventReference3(this),
                config,
                localizationManager,
                NoOpItemConsumer,
                ActionClickHandler(this),
                ConditionalUpdateHandler(this),
                StoryConditionReference(dataManager),
                UpdateStoryProductsReference(dataManager),
                WishlistUpdateHandler(this)
            )
        }

        // Null placeholder slots from the list are dropped, so placeholders never reach the feed.
        var currentData = groupItems ?: reelsListRecyclerView?.storylyGroupItems?.filterNotNull() ?: emptyList()

        // Nudge groups are split into chunks and inserted between the feed groups
        val dataManager = verticalFeedDataManager
        STRLog.debug("Placing the nudge items...")
        val nudgeData = dataManager.nudgeManager.nudgeData
        val startOffset = nudgeData?.settings?.start
        // Nudges are placed only when there are nudge groups, more than one feed group, and both a
        // start offset and an interval.
        if (nudgeData != null && nudgeData.groups.isNotEmpty() && currentData.size > 1 && startOffset != null) {
            val interval = nudgeData.settings?.frequency
            if (interval != null) {
                val updatedItems = currentData.toMutableList()
                val chunkSize = nudgeData.settings?.max
                // Without a chunk size no nudge groups are built, so nothing is inserted.
                val nudgeGroups: MutableList<StorylyGroupItem> = if (nudgeData.groups.isEmpty()) {
                    ArrayList()
                } else if (chunkSize != null) {
                    val chunkedGroups = ArrayList<StorylyGroupItem>()
                    for (nudgeGroup in nudgeData.groups) {
                        // Each nudge group's items are shuffled in place before splitting, so
                        // chunk contents vary between shows.
                        Collections.shuffle(nudgeGroup.stories)
                        val fullChunks = nudgeGroup.stories.size / chunkSize
                        val remainder = nudgeGroup.stories.size % chunkSize
                        // For example, 7 items with chunkSize 3 give 2 full chunks and a remainder
                        // of 1, so 3 chunks: [0,3), [3,6) and [6,7).
                        val chunkCount = fullChunks + if (remainder > 0) 1 else 0
                        for (chunkNumber in 1..chunkCount) {
                            val chunk = nudgeGroup.copy()
                            // Chunks share the group id, so chunkId tells them apart with a
                            // 1-based suffix such as id-1, id-2.
                            chunk.chunkId = "${chunk.groupId}-$chunkNumber"
                            val fromIndex = (chunkNumber - 1) * chunkSize
                            val toIndex = if (chunkNumber == chunkCount && remainder > 0) {
                                fromIndex + remainder
                            } else {
                                chunkSize * chunkNumber
                            }
                            // subList returns a view backed by the list it was called on, not a
                            // separate copy.
                            chunk.stories = chunk.stories.subList(fromIndex, toIndex)
                            chunkedGroups.add(chunk)
                        }
                    }
                    chunkedGroups
                } else {
                    ArrayList()
                }
                val iterator = nudgeGroups.iterator()
                // Insertion starts at the opened group's index plus startOffset, counted in the
                // list as it grows.
                var position = storyGroupLoadIndex + startOffset
                // Position equal to size appends, and larger positions stop the loop. For example,
                // with 10 groups, load index 2, offset 1 and interval 3, nudges go to 3 and 7,
                // then 11 appends, and 15 exceeds the new size of 13.
                while (position <= updatedItems.size && iterator.hasNext()) {
                    val nudgeGroup = iterator.next()
                    if (position == updatedItems.size) {
                        updatedItems.add(nudgeGroup)
                    } else {
                        updatedItems.add(position, nudgeGroup)
                    }
                    // Removes the used chunk from the local list so each chunk is placed once.
                    iterator.remove()
                    // Adding interval + 1 leaves exactly interval feed groups between consecutive
                    // nudges.
                    position = interval + 1 + position
                }
                currentData = updatedItems
            }
        }
        val updatedItems = currentData

        // Set before showing so the dialog window opens with the widget's animation style.
        feedPresenter?.window?.setWindowAnimations(R.style.StorylyDialogWindowAnimation)
        // With no activity, the method returns before isFeedShowing is set, so later opens are not
        // blocked.
        val act = activity?.get() ?: run {
            STRLog.error("WeakReference does not hold an Activity")
            return
        }
        // A dying activity cannot host a dialog, so the saved orientation is given back and
        // cleared here, since onFeedClosed will not run.
        if (act.isDestroyed || act.isFinishing) {
            STRLog.warn("Activity states are isDestroyed:${act.isDestroyed} isFinishing:${act.isFinishing}")
            savedOrientation?.let { activity?.get()?.requestedOrientation = it }
            savedOrientation = null
            return
        }
        // Set before showing so any open that arrives meanwhile fails as already showing.
        isFeedShowing = true
        // With a FragmentActivity the presenter is hosted by a dialog fragment that holds it
        // weakly. Data, play mode and the start group are applied in onShow, once the dialog is
        // visible.
        if (act is FragmentActivity) {
            val fragment = StoryPresenterDialogFragment()
            fragment.dialogRef = WeakReference(feedPresenter)
            fragment.contentViewRef = WeakReference(feedPresenter?.binding?.rootFrame)
            fragment.onStartCallback = PlayModeUpdater(this, updatedItems, mode ?: STRVideoFeedPlayMode.Default, storyGroupLoadIndex, fragment)
            fragment.onDismissCallback = ResetAction(this)
            fragment.show(act.supportFragmentManager.beginTransaction(), "StorylyDialogFragment")
            return
        }
        // Plain-dialog path: the show listener loads data and then removes itself, so a later show
        // of the same dialog does not reload it.
        feedPresenter?.setOnShowListener {
            feedPresenter?.storylyGroupItems = updatedItems.toMutableList()
            val presenter = feedPresenter
            presenter?.playMode = mode
            presenter?.selectGroupDelayed(storyGroupLoadIndex)

            feedPresenter?.setOnShowListener(null)
        }
        feedPresenter?.setOnDismissListener { onDialogDismissed(it) }
        feedPresenter?.show()
    }

    private fun onDialogDismissed(dialog: DialogInterface) {
        onFeedClosed()

        // The dismiss listener is cleared after closing so a reused dialog does not call
        // onFeedClosed twice.
        feedPresenter?.setOnDismissListener(null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scope.coroutineContext[Job]?.children?.none { it.isActive } != false) {
            startCollecting()
        }
    }

    override fun onDetachedFromWindow() {
        // The list is reset before the view leaves the window.
        reelsListRecyclerView?.releasePlayer()
        super.onDetachedFromWindow()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Runs after every close. A null pauseStoryState means the user closed the feed rather than a
     * pause stopping it, so only then is seen state saved.
     */
    fun onFeedClosed() {
        reelsListRecyclerView?.resumePlayback()
        if (pauseStoryState == null) {
            // Seen state is written from the presenter's current groups before the presenter is
            // dropped below; with no presenter an empty list is saved.
            seenStateSharedPreferencesManager.initSeenStates(
                feedPresenter?.storylyGroupItems ?: emptyList()
            )
            val dataManager = verticalFeedDataManager
            val type = STRQueueItemType.SeenStateUpdate
            STRLog.debug("Data processing requested, type: ${type.name}")
            dataManager.enqueue(type, null) {}

            tryWidgetRemove()
        }
        // Clearing isFeedShowing and feedPresenter lets the next open pass the already-showing
        // check and build a fresh presenter.
        savedOrientation?.let { activity?.get()?.requestedOrientation = it }
        savedOrientation = null
        isFeedShowing = false
        this.feedPresenter = null
    }

    fun onDataUpdated(widgetDataAndState: UpdateData) {
        // With no groups the list shows four null entries as placeholders.
        val storylyGroupItems = widgetDataAndState.verticalFeedData?.groupItems ?: emptyList()
        // Placeholder items are shown while there is no data
        val groupItems: List<StorylyGroupItem?> =
            storylyGroupItems.ifEmpty { (0 until 4).map { null } }
        // All view work is posted to the main looper, because the flow may emit during layout.
        Handler(Looper.getMainLooper()).post {
            feedStyle = widgetDataAndState.verticalFeedData?.style
            sizeData = widgetDataAndState.widgetSizeData
            // The style is built once, and only when the provider's rules allow a list, the token
            // is set and no style exists yet.
            if (!dataProvider.ruleManager.getHasOnlyPresenter() &&
                !config.placement.token.isBlank() &&
                instanceSetting == null
            ) {
                val style = feedStyle
                val scaleInfo = sizeData?.let { size ->
                    val baseWidth = size.baseWidth.takeIf { it > 0f } ?: return@let null
                    val baseHeight = size.baseHeight.takeIf { it > 0f } ?: return@let null
                    layoutParams?.let { params ->
                        val width = params.width.toFloat()
                        val height = params.height.toFloat()
                        // Vertical lists scale by width and horizontal ones by height. For
                        // example, a height of 300 against a base of 200 gives 1.5, so the default
                        // item height 192 becomes 288 and width 128 becomes 192.
                        val scale = if (style?.barOrientation == VideoFeedGroupListOrientation.Vertical) {
                            width / baseWidth
                        } else {
                            height / baseHeight
                        }
                        ViewParams(FloatSize(width, height), scale)
                    }
                }
                val scale = scaleInfo?.ratio ?: 1f
                val layout = VideoFeedBarSetting(
                    style?.barOrientation ?: ReelsListDefaults.defaultOrientation,
                    style?.barSections ?: 1,
                    (scale * (style?.barCoverHorizontalSpace ?: 10f)).toInt(),
                    (scale * (style?.barCoverVerticalSpace ?: 10f)).toInt(),
                    style?.barBackgroundColor ?: 0,
                    (scale * (style?.barMarginTop ?: 4f)).toInt(),
                    (scale * (style?.barMarginBottom ?: 4f)).toInt(),
                    (scale * (style?.barMarginStart ?: 4f)).toInt(),
                    (scale * (style?.barMarginEnd ?: 4f)).toInt()
                )
                val itemHeight = (scale * (style?.coverHeight ?: 192f)).toInt()
                val itemWidth = (scale * (style?.coverWidth ?: 128f)).toInt()
                val itemColor = style?.coverBackgroundColor ?: ReelsListDefaults.lightGray
                // The corner radius is computed from the scaled item size and the style radius,
                // which defaults to 5.
                val cornerRadius = getCornerRadius(itemWidth, itemHeight, style?.cardCornerRadius ?: 5)
                val typeface = style?.typeface ?: Typeface.DEFAULT
                val titleStyle = VideoFeedTextSettings(
                    typeface,
                    style?.textVisible ?: true,
                    scale * (style?.fontSize ?: 11.5f)
                )
                instanceSetting = VideoFeedInstanceSetting(
                    scaleInfo,
                    layout,
                    VideoFeedCoverSettings(
                        itemHeight,
                        itemWidth,
                        itemColor,
                        cornerRadius,
                        titleStyle,
                        style?.likeIconType ?: ReelsListDefaults.defaultIcon,
                        style?.titleColor ?: -1,
                        style?.likeVisible ?: true,
                        style?.likeMinCount ?: 10,
                        style?.impressionVisible ?: true,
                        style?.impressionMinCount ?: 100,
                        (scale * 8f).toInt()
                    )
                )
                // The list config is rebuilt from the raw feed style, not from the scaled values
                // above.
                config.reelsList = VideoFeedPresenterSettingsMapper(feedStyle).toPresenterSettings()

                val currentSetting = instanceSetting
                // The list view is created only once; later updates only replace its data.
                if (reelsListRecyclerView == null && currentSetting != null) {
                    val recyclerView = ReelsListRecyclerView(
                        context,
                        config,
                        currentSetting,
                        TrackEventReference2(this@STRVideoFeedWidget),
                        localizationManager
                    )
                    // A tap saves the orientation, turns the activity to portrait and shows the
                    // feed from the list's own data (after the rotation when not yet portrait).
                    recyclerView.onStorylyGroupSelected = OrientationChangeHandler(this@STRVideoFeedWidget)
                    recyclerView.onContentViewed = ContentViewedReference(this@STRVideoFeedWidget)
                    reelsListRecyclerView = recyclerView
                    setBackgroundColor(currentSetting.bar.backgroundColor)
                    // Horizontal lists fill the width and wrap their height; vertical lists do the
                    // reverse.
                    val params = if (currentSetting.bar.orientation == VideoFeedGroupListOrientation.Horizontal) {
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    } else {
                        FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    }
                    // Padding becomes margins only when scaled sizing was possible, and only on
                    // the axis across the scroll direction.
                    if (currentSetting.view != null) {
                        val currentLayout = currentSetting.bar
                        if (currentLayout.orientation == VideoFeedGroupListOrientation.Horizontal) {
                            params.topMargin = currentLayout.marginTop
                            params.bottomMargin = currentLayout.marginBottom
                        } else {
                            params.marginStart = currentLayout.marginStart
                            params.marginEnd = currentSetting.bar.marginEnd
                        }
                    }
                    addView(recyclerView, params)
                    // The widget's own content description is reused when set; otherwise a default
                    // string resource is used.
                    recyclerView.contentDescription = contentDescription
                        ?: resources.getString(R.string.st_desc_story_bar_default)
                    // The activity reference is refreshed once the list is attached.
                    activityReference = WeakReference(context.getActivity())
                }
            }

            STRLog.debug("Updating storyly view, sg count: ${groupItems.size}, sg ids: ${groupItems.map { it?.groupId }}")
            // Data is pushed on every update, placeholders included, even when the style already
            // existed.
            reelsListRecyclerView?.setStorylyAdapterData(groupItems)
            // Target actions run only when the provider's rule manager is the video feed type.
            getRuleManager()?.processTargetAction(this@STRVideoFeedWidget)

            val ratio = widgetDataAndState.widgetSizeData?.ratio
            // Placeholder-only data counts as empty, so onReady needs both a ratio and real
            // groups.
            if (ratio != null && storylyGroupItems.isNotEmpty()) {
                onReady(ratio)
            } else {
                onDataEmpty()
            }

            val presenter = feedPresenter
            // Live merging applies only to an open feed in Default mode and only for conditional
            // data updates; other updates leave the open feed unchanged.
            if (presenter != null && presenter.isShowing) {
                val playMode = presenter.playMode ?: STRVideoFeedPlayMode.Default
                if (widgetDataAndState.requestType == STRQueueItemType.ConditionalDataUpdate &&
                    playMode == STRVideoFeedPlayMode.Default
                ) {
                    // Merge newly arrived groups into the open feed, keeping pinned groups in place
                    val newGroupItems = groupItems.filterNotNull()
                    val currentIds = presenter.storylyGroupItems.map { it.groupId }
                    // Only groups not already shown are added; groups missing from the new data
                    // stay in the open feed.
                    val addedGroups = newGroupItems.filter { !currentIds.contains(it.groupId) }
                    val currentGroups = presenter.storylyGroupItems.toMutableList()
                    // Pinned groups are lifted out with their indices so insertions cannot shift
                    // them.
                    val pinnedGroups = ArrayList<Pair<Int, StorylyGroupItem>>()
                    for ((index, group) in currentGroups.withIndex()) {
                        if (group.pinned) {
                            pinnedGroups.add(Pair(index, group))
                        }
                    }
                    val mergedGroups = currentGroups.filter { !it.pinned }.toMutableList()
                    for (group in addedGroups) {
                        // A null insert position, or one past the end, appends the group.
                        val position = group.position
                        if (position != null) {
                            if (position >= mergedGroups.size) {
                                mergedGroups.add(group)
                            } else {
                                mergedGroups.add(position, group)
                            }
                        } else {
                            mergedGroups.add(group)
                        }
                    }
                    // Pinned groups go back in ascending index order. For example, current [P
                    // pinned, A, B] with new C at position 1 gives [A, C, B] and then [P, A, C,
                    // B].
                    for ((index, group) in pinnedGroups) {
                        if (index >= mergedGroups.size) {
                            mergedGroups.add(group)
                        } else {
                            mergedGroups.add(index, group)
                        }
                    }
                    // The merged list replaces the presenter's whole group list, with no step for
                    // a group that is currently playing.
                    presenter.storylyGroupItems = mergedGroups
                }
            }
        }
    }

    companion object {
        /** The list of covers, for the Java ScrollToPositionCollector. */
        @JvmStatic
        fun getReelsListRecyclerViewStatic(widget: STRVideoFeedWidget): RecyclerView? = widget.reelsListRecyclerView
    }

    /**
     * Returns the provider's rule manager only when it is the video feed type, otherwise null.
     */
    private fun getRuleManager(): STRVideoFeedRuleManager? {
        val ruleManager = dataProvider.ruleManager

        return when (ruleManager is STRVideoFeedRuleManager) {
            true -> ruleManager
            else -> null
        }
    }
}
