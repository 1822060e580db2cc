/*
 * Shows a scrolling list of story groups inside a frame layout and opens a full-screen story
 * presenter when a group is tapped, a deep link arrives or open is called. Data comes from the
 * provider's storyBarData flow. updateData applies it on the main thread: it builds the list
 * styling and the recycler view once, then pushes group items to the list on every update. Every
 * open path goes through openStoryRequestHandler into showStoryAt, which reuses one
 * StoryPresenterDialog, places nudge groups among the story groups and shows the dialog;
 * dismissStory resets that state. Analytics go out through trackEvent and come back through
 * onEvent, which forwards them to listeners and to retail media tracking, while saved instance
 * state carries the selected group and orientation across activity recreation.
 */
package com.fentavio.storyly.storybar.ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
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
import com.fentavio.storyly.coreinternal.util.serialization.getJsonArrayOrNull
import com.fentavio.storyly.coreinternal.util.serialization.getJsonPrimitiveOrNull
import com.fentavio.storyly.retailmedia.model.RetailMediaEvent
import com.fentavio.storyly.storybar.R
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.analytics.error.StoryBarError
import com.fentavio.storyly.storybar.analytics.error.StoryBarErrorPayload
import com.fentavio.storyly.storybar.analytics.event.StoryBarEvent
import com.fentavio.storyly.storybar.analytics.event.StoryBarEventPayload
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.ActionLayerContent
import com.fentavio.storyly.storybar.data.StoryBarStyle
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryIdentifier
import com.fentavio.storyly.storybar.data.managers.processing.StoryBarDataManager
import com.fentavio.storyly.storybar.data.managers.storage.SeenStateSharedPreferencesManager
import com.fentavio.storyly.storybar.data.model.StoryBarPayload
import com.fentavio.storyly.storybar.data.provider.StoryBarData
import com.fentavio.storyly.storybar.data.provider.StoryBarDataProvider
import com.fentavio.storyly.storybar.ui.list.ItemSize
import com.fentavio.storyly.storybar.ui.list.StoryBarInstanceSettings
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView
import com.fentavio.storyly.storybar.ui.list.ViewParams
import com.fentavio.storyly.storybar.ui.list.instanceSettings
import com.fentavio.storyly.storybar.ui.model.OpenStoryRequest
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.model.StoryGroupListOrientation
import com.fentavio.storyly.storybar.ui.model.StoryGroupType
import com.fentavio.storyly.storybar.ui.presenter.StoryDialogFragment
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog
import com.fentavio.storyly.storybar.util.StoryBarLogger
import com.fentavio.storyly.storybar.util.getSafely
import com.fentavio.storyly.storybar.util.isPortrait
import com.fentavio.storyly.storybar.util.setOrientation
import java.lang.ref.WeakReference
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * StoryBar widget that shows the story group list and opens the story presenter
 */
internal class StoryBarWidget(
    context: Context,
    private val dataProvider: StoryBarDataProvider
) : STRWidget(context, dataProvider, STRWidgetType.StoryBar), STRStoryBarController {

    /**
     * Read from the data provider on every access rather than cached here, so a config replaced in
     * the provider is seen at once.
     */
    private val config: StoryBarConfig
        get() = dataProvider.storyBarConfig

    /**
     * Delegates to the provider on every access, like config; the same manager receives all
     * seen-state and queue updates from this widget.
     */
    internal val storyBarDataManager: StoryBarDataManager
        get() = dataProvider.storyBarDataManager

    /**
     * Null when the provider's rule manager is not a StoryBarRuleManager; the rule update at the
     * end of updateData is then skipped.
     */
    internal val barRuleManager: StoryBarRuleManager?
        get() = dataProvider.ruleManager as? StoryBarRuleManager

    /**
     * Created on first use with the widget's context; shared by redirect handling, dismissStory
     * and the presenter's seen-state callback.
     */
    private val seenStateSharedPreferencesManager by lazy {
        SeenStateSharedPreferencesManager(context)
    }

    /**
     * Created on first use; the same instance is handed to both the list view and the presenter
     * dialog, so both use the same localization.
     */
    private val localizationManager by lazy {
        LocalizationManager(context)
    }

    /**
     * Style from the latest data content; it is overwritten on each update, but styling is derived
     * from it only the first time.
     */
    private var listConfig: StoryBarStyle? = null
    /**
     * Size data from the latest update; its base width and height decide the scale factor when
     * styling is first built.
     */
    private var widgetSize: WidgetSizeData? = null
    /**
     * Built once; a non-null value means setup is done, so later updates skip styling and view
     * creation. getScrollAxis also reads its orientation.
     */
    private var listState: StoryBarInstanceSettings? = null
    /**
     * Set by open(Uri) and cleared by openStoryRequestHandler after it tracks a DeepLinkOpened
     * event; while set, that event replaces ProgrammaticallySelected.
     */
    private var pendingDeepLink: Uri? = null

    /**
     * The observable delegate has a no-op callback, so it behaves like a plain nullable property;
     * it stays null until the first styled update creates the list.
     */
    private var storylyListRecyclerView: StorylyListRecyclerView?
            by Delegates.observable<StorylyListRecyclerView?>(null) { _, _, _ -> }

    /**
     * The last list pushed by updateData, placeholders included; it is only read while no recycler
     * view exists.
     */
    private var groupItems: List<StoryGroupItem?>? = null
    private val storyGroupItems: List<StoryGroupItem?>?
        get() {
            // Prefers the recycler view's own items once the view exists, so callers see what the
            // list actually shows.
            val recyclerView = storylyListRecyclerView ?: return groupItems
            return recyclerView.storylyGroupItems
        }

    /**
     * Access to dataProvider.pauseStoryState
     */
    private var pauseStoryState: OpenStoryRequest?
        get() = dataProvider.pauseStoryState
        set(value) {
            // The value lives on the data provider, not on this widget, so anything sharing the
            // provider sees the same paused request.
            dataProvider.pauseStoryState = value
        }

    /**
     * Reference to the activity that presents the stories
     */
    var activity: WeakReference<Activity?>? = null

    /**
     * One presenter is reused for every opening until dismissStory sets this back to null, so the
     * next show builds a fresh dialog.
     */
    internal var storyBarPresenter: StoryPresenterDialog? = null
    /**
     * True from the moment showStoryAt shows the presenter until dismissStory; it rejects a second
     * open request and suppresses the seen-state refresh on focus change.
     */
    private var isStoryShowing: Boolean = false
    /**
     * The activity's requested orientation from before portrait was forced; it is restored and
     * cleared on dismiss, or when the activity turns out to be finishing.
     */
    private var savedOrientation: Int? = null
    /**
     * Index of a group tapped while not in portrait; onSaveInstanceState turns it into a group id
     * so the group can reopen after recreation.
     */
    private var savedIndex: Int? = null

    /**
     * Runs the data collector while the widget is attached. With SupervisorJob, a failure in one
     * child coroutine does not cancel the scope's other children.
     */
    private var scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Starts data collection as soon as the widget is constructed, so updates may arrive before it
     * is attached or styled.
     */
    init {
        StoryBarLogger.init(context)
        // Turns off touch splitting, so a multi-touch gesture is not divided across different
        // child views.
        isMotionEventSplittingEnabled = false

        // May hold null when the context does not lead to an activity; updateData reads it again
        // after the list view is built.
        activity = WeakReference(context.getActivity())

        startCollecting()
    }

    private fun startCollecting() {
        // The collector keeps only a weak reference, so once the widget is collected, emissions
        // are dropped instead of updating it.
        val widgetReference = WeakReference(this)
        scope.launch {
            dataProvider.storyBarData.collect { data ->
                widgetReference.get()?.updateData(data)
            }
        }
    }

    /**
     * Applies one data emission: it derives styling and the list view on first use, pushes items,
     * reports ready or empty, and merges new groups into an open presenter.
     */
    fun updateData(data: StoryBarData) {
        // Missing content is treated like an empty list; example: content null gives emptyList,
        // which then becomes four placeholders.
        val storylyGroupItems = data.content?.groupItems ?: emptyList()
        // Four empty slots stand in for the groups while there is no data
        val updatedGroupItems: List<StoryGroupItem?> =
            if (storylyGroupItems.isEmpty()) (0 until 4).map { null } else storylyGroupItems

        // Posted to the main looper so all view and state changes run on the UI thread, one
        // message per emission in arrival order.
        Handler(Looper.getMainLooper()).post {
            listConfig = data.content?.style
            widgetSize = data.sizeData

            // Styling and the list view are built only when the widget shows a bar (not
            // presenter-only), a placement token is set, and styling does not exist yet.
            if (!dataProvider.ruleManager.getHasOnlyPresenter() &&
                !config.placement.token.isBlank() &&
                listState == null
            ) {
                // Null unless both base sizes are positive and layout params exist. Example:
                // vertical list, params width 300 and baseWidth 100 give scale 3.0; horizontal
                // list, height 120 and baseHeight 80 give 1.5.
                val viewParams = widgetSize?.let { size ->
                    val baseWidth = size.baseWidth.takeIf { it > 0f } ?: return@let null
                    val baseHeight = size.baseHeight.takeIf { it > 0f } ?: return@let null
                    val params = layoutParams ?: return@let null
                    val width = params.width.toFloat()
                    val height = params.height.toFloat()
                    val scale = if (listConfig?.barOrientation == StoryGroupListOrientation.Vertical) {
                        width / baseWidth
                    } else {
                        height / baseHeight
                    }
                    ViewParams(ItemSize(width, height), scale)
                }
                val listStyling = instanceSettings(config, listConfig, viewParams)
                // The mapped style is stored on the shared config, so everything holding config
                // sees it, including the presenter created later.
                config.mappedStyle = listConfig
                // Assigned before the view is built so that any later update skips this whole
                // block, even if view creation below is skipped.
                listState = listStyling

                val currentListState = listState
                // Guards against a second list view; the recycler view is created only once per
                // widget.
                if (storylyListRecyclerView == null && currentListState != null) {
                    // The list reports analytics through the widget's trackEvent, so its events
                    // reach onEvent like all others.
                    val recyclerView = StorylyListRecyclerView(
                        context,
                        config,
                        currentListState,
                        localizationManager,
                        TrackEventReference(this)
                    )
                    // Taps go to onStoryGroupSelected; visible item ids go through
                    // onContentViewed (impressions gated on visibility, each id once) to
                    // onTrackImpression, which builds the impression payload.
                    recyclerView.onStorylyGroupSelected = GroupItemSelectionHandler(this)
                    recyclerView.onContentViewed = ContentViewedReference(this)
                    storylyListRecyclerView = recyclerView

                    setBackgroundColor(currentListState.bar.backgroundColor)
                    // A horizontal list fills the width and wraps its height; a vertical list does
                    // the reverse. Margins are applied only on the cross axis.
                    val params = if (currentListState.bar.orientation == StoryGroupListOrientation.Horizontal) {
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
                    val layout = currentListState.bar
                    if (layout.orientation == StoryGroupListOrientation.Horizontal) {
                        params.topMargin = layout.marginTop
                        params.bottomMargin = layout.marginBottom
                    } else {
                        params.marginStart = layout.marginStart
                        params.marginEnd = currentListState.bar.marginEnd
                    }
                    // The view is added with the params built above; the widget's own background
                    // color comes from the layout style.
                    addView(recyclerView, params)
                    // Uses the widget's own content description when one is set, otherwise a
                    // default string resource.
                    recyclerView.contentDescription = contentDescription
                        ?: resources.getString(R.string.st_desc_story_bar_default)
                    // Read again here, since the context may now lead to an activity that was not
                    // found in init.
                    activity = WeakReference(context.getActivity())
                }
            }

            STRLog.debug(
                "Updating storyly view, sg count: ${updatedGroupItems.size}, sg ids: ${updatedGroupItems.map { it?.id }}"
            )
            // An empty list reaches the view as four null placeholders; otherwise the real groups
            // are shown.
            storylyListRecyclerView?.setStorylyAdapterData(updatedGroupItems)
            groupItems = updatedGroupItems
            // Runs after the items are in place, so the rule manager sees the widget's current
            // list.
            barRuleManager?.filterTargetRules(this)

            // Only real groups count: the check uses the original list, so placeholder slots
            // always lead to onDataEmpty, as does a missing ratio.
            val ratio = data.sizeData?.ratio
            if (ratio != null && storylyGroupItems.isNotEmpty()) {
                onReady(ratio)
            } else {
                onDataEmpty()
            }

            val presenter = storyBarPresenter
            if (presenter != null && presenter.isShowing) {
                val playMode = presenter.playMode ?: STRStoryBarPlayMode.Default
                // Only conditional data updates in Default mode merge into an open presenter;
                // single group or single story modes keep their fixed lists.
                if (data.queueItemType == STRQueueItemType.ConditionalDataUpdate &&
                    playMode == STRStoryBarPlayMode.Default
                ) {
                    // Groups already in the presenter are matched by id, so only new ids are
                    // inserted; nothing is removed or replaced.
                    val newGroups = updatedGroupItems.filterNotNull()
                    val currentIds = presenter.storyGroupItems.map { it.id }
                    val addedGroups = newGroups.filter { it.id !in currentIds }
                    val currentGroups = presenter.storyGroupItems.toMutableList()
                    // Pinned groups keep their positions
                    val pinnedGroups = currentGroups.mapIndexedNotNull { index, storyGroup ->
                        if (storyGroup.isPinned) Pair(index, storyGroup) else null
                    }
                    // Pinned groups are taken out, new groups are inserted at their position or
                    // appended, then pinned groups go back at their old index. Example: [A, P, B]
                    // with P pinned and new C at position 0 gives [A, B], then [C, A, B], then [C,
                    // P, A, B].
                    val mergedGroups = currentGroups.filter { !it.isPinned }.toMutableList()
                    addedGroups.forEach { storyGroup ->
                        val position = storyGroup.position
                        if (position != null) {
                            if (position >= mergedGroups.size) {
                                mergedGroups.add(storyGroup)
                            } else {
                                mergedGroups.add(position, storyGroup)
                            }
                        } else {
                            mergedGroups.add(storyGroup)
                        }
                    }
                    // Pinned pairs come in ascending index order, so earlier reinsertions do not
                    // push later pinned groups away from their old index; an index past the end
                    // appends.
                    pinnedGroups.forEach { (index, storyGroup) ->
                        if (index >= mergedGroups.size) {
                            mergedGroups.add(storyGroup)
                        } else {
                            mergedGroups.add(index, storyGroup)
                        }
                    }
                    // The presenter receives the merged list while it is still showing, without
                    // restarting playback, and stays on the group it shows.
                    val pager = presenter.presenterView
                    val shownGroup = pager.storylyGroupItems.getOrNull(pager.selectedStorylyGroupIndex)
                    presenter.pendingUpdate =
                        GroupsUpdateAction(this, mergedGroups, playMode, mergedGroups.indexOf(shownGroup), presenter)
                }
            }
        }
    }

    /**
     * Handles a tap on a list item: redirect groups run their action, tablets open at once, and
     * phones force portrait before opening.
     */
    internal fun onStoryGroupSelected(storyGroup: StoryGroupItem, index: Int) {
        // Redirect groups never open the presenter; they only mark themselves seen and report
        // their action URL.
        if (storyGroup.type == StoryGroupType.Redirect) {
            handleGroupSelected(storyGroup)
            return
        }
        // On tablets the presenter opens at once, without changing orientation or saving an index.
        if (resources.getBoolean(R.bool.is_tablet)) {
            showStoryAt(index)
            return
        }
        // Keeps the first saved value, so taps while portrait is already forced do not overwrite
        // the original orientation.
        savedOrientation = savedOrientation ?: activity?.get()?.requestedOrientation
        // When not in portrait, the index is kept so that the group can still be opened if forcing
        // portrait recreates the activity.
        if (context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            savedIndex = index
        }
        activity?.get()?.setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Opens now only when already in portrait and nothing is showing; otherwise opening is
        // left to the state restored after the orientation change.
        if (context.isPortrait() && !isStoryShowing) {
            savedIndex = null
            showStoryAt(index)
        }
    }

    /**
     * Notifies the widget that the visibility of the nudge has changed
     */
    override fun onVisibilityChange(isVisible: Boolean) {
        // Only becoming visible acts; the list is told so it can react, and becoming hidden does
        // nothing.
        if (isVisible) {
            storylyListRecyclerView?.notifyContentViewed()
        }
    }

    /**
     * Sends a BarViewed event whose payload holds the visible ids under "sg_ids", the key onEvent
     * reads back for group impressions.
     */
    override fun onTrackImpression(itemIds: List<Int>) {
        trackEvent(
            StoryBarAnalyticsRequest(
                StoryBarAnalyticsEvent.BarViewed,
                null,
                null,
                payload = buildJsonObject {
                    putJsonArray("sg_ids") {
                        itemIds.forEach { add(it) }
                    }
                }
            )
        )
    }

    /**
     * Receives analytics sent through trackEvent: product events go to the product listener, and
     * story bar events go to the listener and to retail media tracking.
     */
    override fun onEvent(request: AnalyticRequest) {
        val storyBarRequest = request as? StoryBarAnalyticsRequest
        // Requests that are not story bar requests, or that have no event, are ignored.
        val baseEvent = storyBarRequest?.event ?: return

        if (baseEvent is STRProductAnalyticsEvent) {
            // Cart additions go to onUpdateCart with the request's success and fail callbacks and
            // stop here, so no public product events are sent for them.
            if (baseEvent == STRProductAnalyticsEvent.ProductAdded) {
                productListener?.onUpdateCart(
                    this,
                    storyBarRequest.cartItem,
                    storyBarRequest.onSuccess,
                    storyBarRequest.onFail
                )
                return
            }
            baseEvent.publicEvents?.forEach { productEvent ->
                productListener?.onProductEvent(this, productEvent)
            }
        } else if (baseEvent is StoryBarAnalyticsEvent) {
            // One listener call per public event mapped from the internal event; group, story and
            // component are converted again on each pass.
            baseEvent.events?.forEach { storyBarEvent ->
                val storyGroup = storyBarRequest.storyGroup?.toStoryGroup()
                val story = storyBarRequest.story?.toStory()
                // Without an explicit component, one is derived from the layer's content; both may
                // be null.
                val component = storyBarRequest.component
                    ?: storyBarRequest.layer?.let { layer -> layer.storylyLayer.toStoryBarComponent(layer) }
                listener?.onEvent(
                    this,
                    StoryBarEventPayload(
                        storyBarEvent,
                        StoryBarPayload(storyGroup, story, component)
                    )
                )
            }

            // Retail media tracking runs only when the placement has a retail media config, and
            // only for sponsored group events or bar views.
            if (config.placement.retailMedia != null &&
                (storyBarRequest.storyGroup?.type == StoryGroupType.Sponsored ||
                    baseEvent == StoryBarAnalyticsEvent.BarViewed)
            ) {
                val retailMediaItem = storyBarRequest.story?.retailMediaItem

                // Event positions in StoryBarAnalyticsEvent
                val trackingData: Pair<RetailMediaEvent, String?> =
                    when (baseEvent.ordinal) {
                        0 -> Pair(
                            RetailMediaEvent.GROUP_CLICK,
                            retailMediaItem?.groupTrackingToken
                        )
                        10 -> Pair(
                            RetailMediaEvent.STORY_VIEWED,
                            retailMediaItem?.trackingToken
                        )
                        17 -> Pair(
                            RetailMediaEvent.STORY_CLICK,
                            retailMediaItem?.trackingToken
                        )
                        // Reads the "sg_ids" array as integers; a payload without the array
                        // returns at once.
                        40 -> {
                            val sgIds = storyBarRequest.payload?.get("sg_ids")
                                ?.getJsonArrayOrNull()?.mapNotNull {
                                    it.getJsonPrimitiveOrNull()?.intOrNull
                                } ?: return
                            // Each sponsored group whose numeric id is in the list gets its own
                            // GROUP_IMPRESSION launch, using the group tracking token of its first
                            // story.
                            storyGroupItems?.asSequence()
                                ?.filterNotNull()
                                ?.filter { it.type == StoryGroupType.Sponsored }
                                ?.filter { it.id.toIntOrNull() in sgIds }
                                ?.forEach { storyGroup ->
                                    val groupTrackingToken =
                                        storyGroup.stories.firstOrNull()?.retailMediaItem?.groupTrackingToken
                                    val dataManager = storyBarDataManager
                                    // A missing retail media config skips only that group, since
                                    // the return leaves just the forEach lambda.
                                    val retailMediaConfig =
                                        dataManager.config.placement.retailMedia ?: return@forEach
                                    val tracker = dataManager.retailMediaTracker
                                    tracker.scope.launch {
                                        tracker.track(
                                            RetailMediaEvent.GROUP_IMPRESSION,
                                            retailMediaConfig,
                                            groupTrackingToken
                                        )
                                    }
                                }
                            // Returns so the single-event tracking below does not also run for
                            // this impression.
                            return
                        }
                        else -> {
                            return
                        }
                    }

                // Launches the chosen event with its token on the tracker's own scope, so tracking
                // does not block this call.
                val dataManager = storyBarDataManager
                val retailMediaConfig = dataManager.config.placement.retailMedia
                if (retailMediaConfig != null) {
                    val tracker = dataManager.retailMediaTracker
                    tracker.scope.launch {
                        tracker.track(trackingData.first, retailMediaConfig, trackingData.second)
                    }
                }
            }
        }
    }

    /**
     * Validates an open request and starts playback; each failure reports StoryShowFailed to the
     * listener and returns false, while success returns true, even for redirect groups.
     */
    @Suppress("ReturnCount")
    fun openStoryRequestHandler(openStoryRequest: OpenStoryRequest): Boolean {
        // Takes the manager's current list inside sync; a null list counts as no data, the same as
        // a blank token.
        val storyGroupList = storyBarDataManager.groupItemsState.sync { it }

        if (config.placement.token.isBlank() || storyGroupList == null) {
            listener?.onFail(
                this,
                StoryBarErrorPayload(
                    StoryBarError.StoryShowFailed,
                    "Storyly cannot be played due to empty data"
                )
            )
            return false
        }

        if (storyGroupList.isEmpty()) {
            listener?.onFail(
                this,
                StoryBarErrorPayload(
                    StoryBarError.StoryShowFailed,
                    "Storyly cannot be played due to empty data"
                )
            )
            return false
        }

        // A request while the presenter is up fails instead of reopening, because isStoryShowing
        // is cleared only by dismissStory.
        if (isStoryShowing) {
            listener?.onFail(
                this,
                StoryBarErrorPayload(
                    StoryBarError.StoryShowFailed,
                    "Storyly is already showing"
                )
            )
            return false
        }

        // The group's position in the full list becomes the start index for Default mode.
        val groupNeedToBeOpenedWithIndex = storyGroupList.withIndex().firstOrNull {
            it.value.id == openStoryRequest.storyGroupId
        }

        if (groupNeedToBeOpenedWithIndex == null) {
            listener?.onFail(
                this,
                StoryBarErrorPayload(
                    StoryBarError.StoryShowFailed,
                    "Storyly cannot be played due to invalid/inactive story group"
                )
            )
            return false
        }

        var index = groupNeedToBeOpenedWithIndex.index
        val groupNeedToBeOpened = groupNeedToBeOpenedWithIndex.value
        // Only active stories count, so the chosen story index refers to positions in the active
        // list, not in the group's full story list.
        val activeStories = groupNeedToBeOpened.stories.filter { it.isActive }
        val storyNeedToBeOpenedWithIndex = activeStories.withIndex().firstOrNull {
            it.value.id == openStoryRequest.storyId
        }

        // A requested story that is found is used. A requested story that is missing, or Story
        // mode without a match, fails. Otherwise the first unseen active story is used, else the
        // first active one; example: seen flags [true, false, true] give index 1.
        val storyToOpen = if (storyNeedToBeOpenedWithIndex == null) {
            if (openStoryRequest.storyId != null || openStoryRequest.playMode == STRStoryBarPlayMode.Story) {
                listener?.onFail(
                    this,
                    StoryBarErrorPayload(
                        StoryBarError.StoryShowFailed,
                        "Storyly cannot be played due to invalid/inactive story"
                    )
                )
                return false
            }

            val nextNotSeenStory = activeStories.withIndex().firstOrNull {
                it.value.isSeen.not()
            }
            if (nextNotSeenStory == null) {
                val firstEligibleStory = activeStories.firstOrNull()
                if (firstEligibleStory == null) {
                    listener?.onFail(
                        this,
                        StoryBarErrorPayload(
                            StoryBarError.StoryShowFailed,
                            "Storyly cannot be played due to invalid/inactive story"
                        )
                    )
                    return false
                }
                // All active stories are seen, so playback restarts at the first one.
                IndexedValue(0, firstEligibleStory)
            } else {
                IndexedValue(nextNotSeenStory.index, nextNotSeenStory.value)
            }
        } else {
            storyNeedToBeOpenedWithIndex
        }

        val storyIndex = storyToOpen.index
        val story = storyToOpen.value
        // The request's params and impression are written onto the story object itself before
        // playback.
        story.params = openStoryRequest.params
        story.impression = openStoryRequest.impression

        // Default plays the whole list from the group; the other modes narrow it down.
        var storiesToPlay: List<StoryGroupItem> = storyGroupList
        when (openStoryRequest.playMode) {
            // StoryGroup plays only this group, starting at the chosen story.
            STRStoryBarPlayMode.StoryGroup -> {
                groupNeedToBeOpened.startIndex = storyIndex
                storiesToPlay = listOf(groupNeedToBeOpened)
                index = 0
            }
            // Story mode plays a copy of the group cut down to the single chosen story, from
            // index 0, so the group object found above keeps all its stories.
            STRStoryBarPlayMode.Story -> {
                val storyGroup = groupNeedToBeOpened.copy()
                storyGroup.stories = mutableListOf(story)
                storyGroup.startIndex = 0
                storiesToPlay = listOf(storyGroup)
                index = 0
            }
            // Default keeps the full list and group index and only sets where playback starts
            // inside the group.
            STRStoryBarPlayMode.Default -> {
                groupNeedToBeOpened.startIndex = storyIndex
            }
            else -> {
                // Any other mode plays the full list from the first group.
                index = 0
            }
        }

        // Tracking is skipped for stories with tracking disabled; a pending deep link is reported
        // once and then cleared.
        if (!story.isTrackingDisabled()) {
            if (this.pendingDeepLink != null) {
                trackEvent(
                    StoryBarAnalyticsRequest(
                        StoryBarAnalyticsEvent.DeepLinkOpened,
                        groupNeedToBeOpened,
                        story
                    )
                )
                this.pendingDeepLink = null
            } else {
                trackEvent(
                    StoryBarAnalyticsRequest(
                        StoryBarAnalyticsEvent.ProgrammaticallySelected,
                        groupNeedToBeOpened,
                        story
                    )
                )
            }
        }
        // Redirect groups are handled after tracking and never reach the presenter.
        if (groupNeedToBeOpened.type == StoryGroupType.Redirect) {
            handleGroupSelected(groupNeedToBeOpened)
            return true
        }
        showStoryAt(index, storiesToPlay, openStoryRequest.playMode)
        return true
    }

    /**
     * Takes the action URL of the first action layer in the group's first story, marks all of the
     * group's stories seen, saves that, and reports the URL to the listener.
     */
    fun handleGroupSelected(storyGroup: StoryGroupItem) {
        val firstStory = storyGroup.stories.firstOrNull()

        val actionUrl =
            firstStory?.storyContent?.layers?.mapNotNull {
                it?.storylyLayer as? ActionLayerContent
            }?.getOrNull(0)?.actionUrl

        // Overwrites the story content's action URL even when no action layer exists, in which
        // case it becomes null.
        firstStory?.storyContent?.actionUrl = actionUrl

        storyGroup.stories.forEach { storyItem ->
            storyItem.isSeen = true
        }

        // Seen states are saved before the refresh is queued, so the queued update can see them.
        seenStateSharedPreferencesManager.saveSeenState(listOf(storyGroup))
        storyBarDataManager.enqueue(STRQueueItemType.SeenStateUpdate)

        // Without a first story or an action URL, the listener is not called.
        val story = storyGroup.stories.firstOrNull()?.toStory() ?: return
        val storyActionUrl = story.actionUrl ?: return
        listener?.onActionClicked(
            this,
            storyActionUrl,
            StoryBarPayload(null, story, null)
        )
    }

    /**
     * Cleans up after the presenter closes: it resumes the list, saves seen states unless paused,
     * restores orientation and tells the listener.
     */
    fun dismissStory() {
        // Resumes the list that showStoryAt paused.
        storylyListRecyclerView?.resumeVideo()

        // While a paused request exists, seen states are not saved and the widget is not removed,
        // so resume can reopen the story.
        if (pauseStoryState == null) {
            val list = storyBarPresenter?.storyGroupItems ?: emptyList()
            seenStateSharedPreferencesManager.saveSeenState(list)
            storyBarDataManager.enqueue(STRQueueItemType.SeenStateUpdate)

            tryWidgetRemove()
        }

        // Restores the orientation saved in onStoryGroupSelected, then clears it so the next tap
        // saves it again.
        savedOrientation?.also {
            activity?.get()?.also { activity ->
                activity.setOrientation(it)
            }
        }
        savedOrientation = null
        isStoryShowing = false

        listener?.onEvent(
            this@StoryBarWidget,
            StoryBarEventPayload(
                StoryBarEvent.StoryDismissed,
                StoryBarPayload(null, null, null)
            )
        )
        // Dropping the presenter makes the next showStoryAt build a new dialog.
        storyBarPresenter = null
    }

    /**
     * Reopens a paused request on the next main loop message; the state is cleared right away, so
     * a second resume does nothing.
     */
    override fun resume(currentStoryGroupIndex: Int?) {
        val newPauseStoryState = pauseStoryState ?: return

        // open story later
        Handler(Looper.getMainLooper()).post {
            openStoryRequestHandler(newPauseStoryState)
        }

        this.pauseStoryState = null
    }

    /**
     * The presenter's stop returns the state to reopen later; with no presenter, the result is
     * null and any earlier paused state is cleared.
     */
    override fun pause(currentStoryGroupIndex: Int?) {
        val newPauseStoryState = storyBarPresenter?.stop(currentStoryGroupIndex, true)
        this.pauseStoryState = newPauseStoryState
    }

    /**
     * Reads query values "g" (required), "s" and "play" (default "default"); true only means the
     * request was queued, and the outcome reaches the listener.
     */
    override fun open(payload: Uri): Boolean {
        val sanitizer = UrlQuerySanitizer(payload.toString())
        val storyGroupId: String = sanitizer.getValue("g")?.toString() ?: return false
        val storyId: String? = sanitizer.getValue("s")?.toString()
        val playModeStr = sanitizer.getValue("play") ?: "default"
        val playMode = STRStoryBarPlayMode.getFromValue(playModeStr)

        // Remembered so that openStoryRequestHandler tracks DeepLinkOpened instead of
        // ProgrammaticallySelected.
        pendingDeepLink = payload

        Handler(Looper.getMainLooper()).post {
            openStoryRequestHandler(OpenStoryRequest(storyGroupId, storyId, playMode, null))
        }

        return true
    }

    /**
     * Always returns true; the request is queued on the main looper and failures are reported
     * through the listener.
     */
    override fun open(storyGroupId: String, storyId: String?, play: STRStoryBarPlayMode): Boolean {
        Handler(Looper.getMainLooper()).post {
            openStoryRequestHandler(OpenStoryRequest(storyGroupId, storyId, play, null))
        }
        return true
    }

    /**
     * Reports the list's scroll axis; before styling exists, the list is treated as horizontal.
     */
    @StorylyInternalApi
    override val scrollAxis: STRScrollAxis
        get() {
            val orientation = listState?.bar?.orientation ?: StoryGroupListOrientation.Horizontal
            return if (orientation == StoryGroupListOrientation.Horizontal)
                STRScrollAxis.Horizontal
            else
                STRScrollAxis.Vertical
        }

    /**
     * Shows the presenter starting at a group index, optionally with a given list and play mode,
     * after placing nudge groups among the story groups.
     */
    fun showStoryAt(
        index: Int,
        storyGroups: List<StoryGroupItem>? = null,
        playMode: STRStoryBarPlayMode? = null
    ) {
        // Pauses the list while the presenter is open; dismissStory or the presenter's callback
        // resumes it.
        storylyListRecyclerView?.pauseVideo()

        // Any paused request is dropped once a new show starts.
        pauseStoryState = null

        // An index of -1 only logs a warning and a stack trace, and nothing is shown.
        if (index == -1) {
            STRLog.warn("Invalid index to show story.")
            Thread.dumpStack()
            return
        }

        // Built once with the activity as its context when one is available; its callbacks route
        // tracking, seen-state saving, queue updates, events and list resume back through this
        // widget.
        if (storyBarPresenter == null) {
            val presenterContext: Context = activity?.get() ?: context
            val dataManager = storyBarDataManager
            storyBarPresenter = StoryPresenterDialog(
                presenterContext,
                R.style.StorylyConfig,
                config,
                localizationManager,
                StoryActionClickListener(this),
                { request -> trackEvent(request) },
                { groups -> seenStateSharedPreferencesManager.saveSeenState(groups) },
                { dataManager.enqueue(STRQueueItemType.SeenStateUpdate) },
                { type -> dataManager.enqueue(type) },
                { request -> onEvent(request) },
                { storylyListRecyclerView?.resumeVideo() }
            ).apply { onWishlistUpdate = ProductWishlistHandler(this@StoryBarWidget) }
            // An answer to a layer that gates stories re-evaluates them (open player and data).
            storyBarPresenter?.presenterView?.onStoryLayerInteraction = ConditionalStateUpdater(this)
        }

        // A given list wins; otherwise the list's non-null items are used, so placeholders never
        // reach the presenter.
        var groupsToShow: List<StoryGroupItem> = storyGroups ?: storyGroupItems?.filterNotNull() ?: emptyList()

        // Places the nudge groups among the story groups
        STRLog.debug("Placing the nudge items...")
        val nudgeData = storyBarDataManager.nudgeManager.nudgeData
        val nudgeSettings = nudgeData?.settings
        val startOffset = nudgeSettings?.startOffset
        // Nudges are placed only when nudge data has groups, more than one story group will be
        // shown, and both start offset and interval are set.
        if (nudgeData != null && nudgeData.groupItems.isNotEmpty() && groupsToShow.size > 1 &&
            nudgeSettings != null && startOffset != null
        ) {
            val interval = nudgeSettings.interval
            if (interval != null) {
                val storyGroupsState = groupsToShow.toMutableList()

                // Each nudge group is split into chunks of at most storyCount stories; with no
                // story count, no nudges are placed.
                val nudgeGroups: MutableList<StoryGroupItem> = if (nudgeData.groupItems.isEmpty()) {
                    ArrayList()
                } else {
                    val chunk = nudgeData.settings?.storyCount
                    if (chunk != null) {
                        val splitGroups = ArrayList<StoryGroupItem>()
                        for (outerItem in nudgeData.groupItems) {
                            // Stories are shuffled in place before splitting, so chunk contents
                            // can change between shows.
                            outerItem.stories.shuffle()
                            // Example: 7 stories with chunk 3 give two full chunks and a remainder
                            // of 1, so three groups covering [0,3), [3,6) and [6,7).
                            val fullChunks = outerItem.stories.size / chunk
                            val mod = outerItem.stories.size % chunk
                            val groupAmount = fullChunks + if (mod > 0) 1 else 0

                            // Splits the group into groups of at most chunk stories
                            for (i in 1..groupAmount) {
                                val newGroup = outerItem.duplicate()
                                // The suffix gives each chunk its own unique id while id stays the
                                // original group's id.
                                newGroup.uniqueId = "${newGroup.id}-$i"
                                val fromIndex = (i - 1) * chunk
                                val toIndex = if (i == groupAmount && mod > 0) fromIndex + mod else chunk * i
                                newGroup.stories = newGroup.stories.subList(fromIndex, toIndex)
                                splitGroups.add(newGroup)
                            }
                        }
                        splitGroups
                    } else {
                        ArrayList()
                    }
                }

                // The first nudge goes at index plus startOffset, then one every interval+1
                // positions. Example: index 2, offset 1, interval 2, five groups: insert at 3
                // (size 6), append at 6 (size 7), then 9 exceeds the size and stops.
                val iterator = nudgeGroups.iterator()
                var position = index + startOffset
                while (position <= storyGroupsState.size && iterator.hasNext()) {
                    val nextNudge: StoryGroupItem = iterator.next()
                    if (position == storyGroupsState.size) {
                        storyGroupsState.add(nextNudge)
                    } else {
                        storyGroupsState.add(position, nextNudge)
                    }
                    // Used nudges are removed from the split list; nudges left over when positions
                    // run past the end are not shown.
                    iterator.remove()
                    position = interval + 1 + position
                }
                groupsToShow = storyGroupsState
            }
        }

        storyBarPresenter?.window?.setWindowAnimations(R.style.StorylyDialogWindowAnimation)

        // Nothing is shown without a live activity; a finishing or destroyed one only restores
        // orientation.
        val currentActivity = activity?.get()
        if (currentActivity != null) {
            // Check whether the given activity has already been destroyed or in a state of
            // finishing by the system
            if (!currentActivity.isDestroyed && !currentActivity.isFinishing) {

                // Set before showing, so a request that arrives meanwhile is rejected as already
                // showing.
                isStoryShowing = true
                val groups = groupsToShow

                // show fragment if possible else show dialog
                if (currentActivity is FragmentActivity) {
                    val dialog = StoryDialogFragment()
                    dialog.presenterReference = WeakReference(storyBarPresenter)
                    dialog.contentViewReference = WeakReference(storyBarPresenter?.binding?.rootView)
                    // Groups, play mode and the start index are applied only once the dialog is
                    // shown, and the listener hears StoryShown first.
                    dialog.onShow = {
                        listener?.onEvent(
                            this,
                            StoryBarEventPayload(
                                StoryBarEvent.StoryShown,
                                StoryBarPayload(null, null, null)
                            )
                        )
                        storyBarPresenter?.storyGroupItems = groups.toMutableList()
                        storyBarPresenter?.playMode = playMode
                        storyBarPresenter?.start(index)
                    }
                    dialog.onDismiss = {
                        dismissStory()
                    }
                    // The fragment transaction can throw IllegalStateException, for example after
                    // state was saved; it is caught and sent as an analytics event instead.
                    try {
                        dialog.show(
                            currentActivity.supportFragmentManager.beginTransaction(),
                            "StorylyDialogFragment"
                        )
                    } catch (e: IllegalStateException) {
                        trackEvent(
                            StoryBarAnalyticsRequest(
                                StoryBarAnalyticsEvent.ParseFailed,
                                null,
                                null,
                                payload = buildJsonObject {
                                    put("error", "IllegalStateException, isPaused: false")
                                }
                            )
                        )
                        isStoryShowing = false
                        storylyListRecyclerView?.resumeVideo()
                    }
                } else {
                    // The show listener removes itself after its first run, so showing the same
                    // dialog again does not restart playback.
                    storyBarPresenter?.setOnShowListener { _ ->
                        listener?.onEvent(
                            this,
                            StoryBarEventPayload(
                                StoryBarEvent.StoryShown,
                                StoryBarPayload(null, null, null)
                            )
                        )
                        storyBarPresenter?.storyGroupItems = groups.toMutableList()
                        val presenter = storyBarPresenter
                        presenter?.playMode = playMode
                        presenter?.start(index)
                        storyBarPresenter?.setOnShowListener(null)
                    }
                    // The dismiss listener also removes itself after dismissStory, which drops
                    // this presenter.
                    storyBarPresenter?.setOnDismissListener { _ ->
                        dismissStory()
                        storyBarPresenter?.setOnDismissListener(null)
                    }
                    try {
                        storyBarPresenter?.show()
                    } catch (e: IllegalStateException) {
                        trackEvent(
                            StoryBarAnalyticsRequest(
                                StoryBarAnalyticsEvent.ParseFailed,
                                null,
                                null,
                                payload = buildJsonObject {
                                    put("error", "IllegalStateException, isPaused:false")
                                }
                            )
                        )
                        isStoryShowing = false
                        storylyListRecyclerView?.resumeVideo()
                    }
                }
            } else {
                // Logs both flags; nothing is shown, and the saved orientation is restored and
                // cleared.
                STRLog.warn("Activity states are isDestroyed:${currentActivity.isDestroyed} isFinishing:${currentActivity.isFinishing}")
                savedOrientation?.also {
                    activity?.get()?.also { activity ->
                        activity.setOrientation(it)
                    }
                }
                savedOrientation = null
            }
        } else {
            STRLog.error("WeakReference does not hold an Activity")
        }
    }

    /**
     * Pauses the list together with the base widget.
     */
    override fun widgetPause() {
        super.widgetPause()
        storylyListRecyclerView?.pauseVideo()
    }

    /**
     * Resumes the list together with the base widget.
     */
    override fun widgetResume() {
        super.widgetResume()
        storylyListRecyclerView?.resumeVideo()
    }

    /**
     * Stops the presenter without keeping state to resume, then resets the list and removes its
     * listeners.
     */
    override fun widgetReset() {
        super.widgetReset()
        storyBarPresenter?.stop(null, false)

        storylyListRecyclerView?.releaseVideo()
        storylyListRecyclerView?.clearOnScrollListeners()
    }

    /**
     * On any focus change while no story is open, a seen-state refresh is queued so the list
     * reflects stories seen elsewhere.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (isStoryShowing.not()) {
            storyBarDataManager.enqueue(STRQueueItemType.SeenStateUpdate)
        }
    }

    /**
     * Tablets save the presenter's current group and story; other devices save the group tapped
     * while not in portrait and the original orientation.
     */
    override fun onSaveInstanceState(): Parcelable {

        STRLog.debug("StorylyView saving instance state")

        val bundle = StoryBarSavedState(super.onSaveInstanceState())
        // The tablet path returns early, so orientation is never saved for tablets.
        if (resources.getBoolean(R.bool.is_tablet)) {
            val presenter = storyBarPresenter
            if (presenter != null) {
                val selectedGroup = presenter.presenterView.storylyGroupItems
                    .getSafely(presenter.presenterView.selectedStorylyGroupIndex)
                val selectedStory = selectedGroup?.let { StoryIdentifier(it.id, it.currentStory?.id) }
                // Keep the latest seen story id and group id
                if (selectedStory != null) {
                    bundle.tabletStoryGroupId = selectedStory.groupId
                }
                selectedStory?.storyId?.let {
                    bundle.tabletStoryId = it
                }
            }
            return bundle
        }

        val savedIndexVal = savedIndex
        if (savedIndexVal != null) {
            // An index that no longer points to a group saves an empty id, which restore ignores.
            val id = storylyListRecyclerView?.storylyGroupItems?.getOrNull(savedIndexVal)?.id ?: ""

            bundle.storyGroupId = id
        }

        // Int.MIN_VALUE marks that no orientation was saved.
        bundle.orientation = this.savedOrientation ?: Int.MIN_VALUE

        return bundle
    }

    /**
     * Reopens a saved group after recreation unless a paused request exists, and on non-tablets
     * restores the saved orientation first.
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        STRLog.debug("StorylyView restoring instance state, is state SavedState: ${state is StoryBarSavedState}")
        if (state is StoryBarSavedState) {
            super.onRestoreInstanceState(state.superState)
            if (resources.getBoolean(R.bool.is_tablet)) {
                // A paused request takes priority, so the saved group is not reopened.
                state.tabletStoryGroupId?.let { storyGroupId ->
                    if (pauseStoryState != null) {
                        return@onRestoreInstanceState
                    }
                    // An empty id means nothing to reopen.
                    if (storyGroupId != "") {
                        openStoryRequestHandler(
                            OpenStoryRequest(
                                storyGroupId,
                                state.tabletStoryId,
                                STRStoryBarPlayMode.Default,
                                null
                            )
                        )
                        return@onRestoreInstanceState
                    }
                }
            } else {
                // Restore latest seen story and its group
                savedOrientation = if (state.orientation != Int.MIN_VALUE) {
                    state.orientation
                } else {
                    null
                }

                // A group tapped before the orientation change reopens in Default mode, at its
                // first unseen story.
                state.storyGroupId?.let { storyGroupId ->
                    if (pauseStoryState != null) {
                        return@onRestoreInstanceState
                    }
                    if (storyGroupId != "") {
                        openStoryRequestHandler(
                            OpenStoryRequest(
                                storyGroupId,
                                null,
                                STRStoryBarPlayMode.Default,
                                null
                            )
                        )
                        return@onRestoreInstanceState
                    }
                }
            }
        } else {
            // States of other types go straight to the base class.
            super.onRestoreInstanceState(state)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!scope.isActive) {
            scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
            startCollecting()
        }
    }

    /**
     * The list is reset and its listeners removed before the base detach runs.
     */
    override fun onDetachedFromWindow() {
        storylyListRecyclerView?.releaseVideo()
        storylyListRecyclerView?.clearOnScrollListeners()
        scope.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        @JvmStatic
        fun listRecyclerViewOf(widget: StoryBarWidget): StorylyListRecyclerView? = widget.storylyListRecyclerView
    }
}
