/*
 * Hosts a vertical video feed inside an STRWidget: it inflates a three-frame layout, puts a
 * StorylyGroupRecyclerView into the middle frame and wires the recycler's callbacks to handler
 * objects. Data comes from the provider, whose update flow is collected on a main-thread
 * coroutine; each update is merged into the current group list by updateData, which then picks
 * group 0 and calls onReady or onDataEmpty. Playback is driven through selectedStorylyGroupIndex,
 * whose setter starts the chosen group after a delay unless the shared paused flag is set.
 * Analytics requests come back through onEvent and go to the product listener or the general
 * listener.
 */
package com.fentavio.storyly.videofeed.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.provider.FontRequest
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.FontRequestEmojiCompatConfig
import androidx.viewbinding.ViewBindings
import com.fentavio.storyly.core.STRWidgetType
import com.fentavio.storyly.core.ui.STRScrollAxis
import com.fentavio.storyly.core.util.StorylyInternalApi
import com.fentavio.storyly.coreinternal.R as CoreInternalR
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.ui.STRWidget
import com.fentavio.storyly.coreinternal.util.getActivity
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.analytics.error.VideoFeedError
import com.fentavio.storyly.videofeed.analytics.error.VideoFeedErrorPayload
import com.fentavio.storyly.videofeed.analytics.event.VideoFeedEventPayload
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.managers.processing.DataProcessingManager
import com.fentavio.storyly.videofeed.data.managers.storage.SeenStateStatusStorage
import com.fentavio.storyly.videofeed.data.managers.storage.TutorialEventStatusStorage
import com.fentavio.storyly.videofeed.data.model.VideoFeedPayload
import com.fentavio.storyly.videofeed.data.provider.UpdateData
import com.fentavio.storyly.videofeed.data.provider.VideoFeedDataProvider
import com.fentavio.storyly.videofeed.databinding.TripleFrameBinding
import com.fentavio.storyly.videofeed.ui.group.GroupPlayState
import com.fentavio.storyly.videofeed.ui.group.StorylyGroupRecyclerView
import com.fentavio.storyly.videofeed.ui.reelslist.ReelsTutorialView
import com.fentavio.storyly.videofeed.ui.reelslist.VideoFeedPresenterSettingsMapper
import com.fentavio.storyly.videofeed.util.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import kotlin.properties.Delegates

@SuppressLint("ViewConstructor")
@OptIn(StorylyInternalApi::class)
internal class VideoFeedWidget(context: Context, private val provider: VideoFeedDataProvider) :
    STRWidget(context, provider, STRWidgetType.VideoFeed),
    STRVideoFeedPresenterController {

    /**
     * Read from the provider on every access, so a reelsList written in updateData is stored on
     * the provider's config object.
     */
    internal val config: VideoFeedConfig get() = provider.barConfig
    internal val verticalFeedDataManager: DataProcessingManager get() = provider.processingManager
    internal lateinit var binding: TripleFrameBinding

    /**
     * Starts true, so nothing plays until resume sets it to false; the delayed callback in the
     * selectedStorylyGroupIndex setter checks it when it runs.
     */
    internal var paused: Boolean = true
    var activity: WeakReference<Activity>? = null
    /**
     * Every assignment is pushed to the recycler view, so the recycler always shows the list this
     * property holds.
     */
    private var storylyGroupItems: MutableList<StorylyGroupItem> by StoryGroupItemsObserver(ArrayList(), this)

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope; Dispatchers.Main
     * runs the update collection on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    internal val storylyGroupRecyclerView: StorylyGroupRecyclerView
        get() {
            // Creates the recycler on first access and caches it in recyclerView; this works
            // because the init block runs after recyclerView's initializer has set it to null.
            return recyclerView ?: StorylyGroupRecyclerView(
                context,
                localizationManager,
                config,
                TrackEventReference(this)
            ).also { recyclerView = it }
        }
    private var recyclerView: StorylyGroupRecyclerView? = null
    private val seenStateSharedPreferencesManager: SeenStateStatusStorage by lazy { SeenStateStatusStorage(context) }
    internal val localizationManager: LocalizationManager by lazy { LocalizationManager(context) }

    @get:StorylyInternalApi
    override val scrollAxis: STRScrollAxis
        get() = STRScrollAxis.All

    internal val reelsTutorialView: ReelsTutorialView by lazy(ReelsListFactory(context))

    private val tutorialEventSharedPreferences: TutorialEventStatusStorage by lazy { TutorialEventStatusStorage(context) }

    /**
     * Reads return null until the recycler exists; writes create it if needed.
     */
    internal var selectedStorylyGroupIndex: Int?
        get() = recyclerView?.selectedStorylyGroupIndex
        set(value) {
            storylyGroupRecyclerView.apply {
                selectedStorylyGroupIndex = value

                // The lambda runs 150 ms later and reads the recycler's index at that time, so a
                // later write in that window changes which group view is cleared and started.
                Handler(Looper.getMainLooper()).postDelayed({
                    getGroupView(selectedStorylyGroupIndex)?.clearActionState()
                    // If pause runs during the delay, the group is reset but not started.
                    if (!paused) {
                        getGroupView(selectedStorylyGroupIndex)?.startPlayback()
                    }
                }, 150)
            }
        }



    init {
        ScreenUtils.updateScreenRect(context)
        // Stops touch events from being split among child views, so a multi-touch gesture goes to
        // a single child.
        this.setMotionEventSplittingEnabled(false)
        this.activity = WeakReference(context.getActivity())

        val holderLayout = LayoutInflater.from(context)
            .inflate(R.layout.st_story_presenter_dialog, null, false) as FrameLayout

        val childLayout: FrameLayout? = ViewBindings.findChildViewById(holderLayout, R.id.st_holder)
        val dialogLayout: FrameLayout? = ViewBindings.findChildViewById(holderLayout, R.id.st_storyly_dialog_layout)
        // If either child is missing, the exception names the first missing ID, and the dialog
        // layout is checked only when the holder exists.
        if (childLayout != null && dialogLayout != null) {
            binding = TripleFrameBinding(holderLayout, childLayout, dialogLayout)
        } else {
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    holderLayout.getResources().getResourceName(
                        if (childLayout != null) {
                            R.id.st_storyly_dialog_layout
                        } else {
                            R.id.st_holder
                        }
                    )
                )
            )
        }
        // The getter has just created the recycler, so it has no parent yet and this block adds
        // and wires it.
        if (storylyGroupRecyclerView.parent == null) {

            this.addView(
                binding.rootFrame,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )

            binding.secondFrame.addView(
                storylyGroupRecyclerView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            storylyGroupRecyclerView.apply {
                onClosed = NoOpCallback
                onCompleted = NoOpAction
                onDismissed = NoOpAction
                onProductsRequested =
                    UpdateStoryProductsRef(verticalFeedDataManager)
                onWishlistUpdate = { event, product, onSuccess, onFail ->
                    WishlistUpdateRequestHandler(this@VideoFeedWidget)(event, product, onSuccess) { message -> onFail(message?.toString() ?: "") }
                }
                onStorylyActionClicked = StoryActionClickHandler(this@VideoFeedWidget)
                onStorylyGroupShown = ReelsGroupItemConsumer
                onStorylyGroupStart = ReelsGroupProcessor(this@VideoFeedWidget)
                setBackgroundLayout(binding.secondFrame)
                onStoryLayerInteraction = StoryComponentConsumer
                onStoryConditionCheck = StoryConditionRef(verticalFeedDataManager)
            }

            // Set after the apply block, but like the other callbacks it receives the widget as
            // its target.
            storylyGroupRecyclerView.onSwipe = FadeOutViewAction(this@VideoFeedWidget)

            // A missing or non-Boolean stored value counts as not seen, so the tutorial overlay is
            // shown and the flag is written before the first display.
            val seen = tutorialEventSharedPreferences.getValue("seen") as? Boolean

            if (seen != true) {
                tutorialEventSharedPreferences.putValue("seen", true)

                binding.rootFrame.addView(
                    reelsTutorialView,
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )
                reelsTutorialView.startAnimation()
            }
        }

        try {
            // EmojiCompat.get throws IllegalStateException when EmojiCompat has not been
            // initialized; only then does the catch set it up with a downloadable emoji font.
            EmojiCompat.get().loadState
        } catch (exception: IllegalStateException) {
            val fontRequest = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                CoreInternalR.array.com_google_android_gms_fonts_certs
            )
            val config = FontRequestEmojiCompatConfig(this.context, fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(object : EmojiCompat.InitCallback() {})
            EmojiCompat.init(config)
        }

        startCollecting()
    }

    private fun startCollecting() {
        // A weak reference is passed so the long-running collection does not keep the widget
        // alive.
        val widgetReference = WeakReference(this@VideoFeedWidget)
        scope.launch {
            provider.widgetDataFlow.collect { data -> data?.let { widgetReference.get()?.updateData(it) } }
        }
        // The config (language, price formatter) and load failures, as the list widget does.
        scope.launch { CollectorLauncher(provider, widgetReference).invoke(this) }
    }

    internal fun updateData(data: UpdateData) {
        // Null items and a null feed are both reduced to an empty list, and an empty list leads to
        // onDataEmpty.
        val currentItems = data.verticalFeedData?.groupItems ?: emptyList()
        Handler(Looper.getMainLooper()).post {
            val gridStyle = data.verticalFeedData?.style
            config.reelsList = VideoFeedPresenterSettingsMapper(gridStyle).toPresenterSettings()

            // Merge example: shown ids [A,B,N] and incoming [B,N(nudge),C(position 0),A] give diff
            // [C], kept [B,N,A], nudge (1,N), then [B,A], then [C,B,A], and finally [C,N,B,A].
            val newItems = currentItems.filterNotNull().toMutableList()

            val storylyGroupItems = storylyGroupItems.map { it.groupId }

            val diff = newItems.filter { storylyGroupItems.contains(it.groupId).not() }

            // Keep only groups that are already shown; new groups are inserted below at their position
            newItems.removeAll { storylyGroupItems.contains(it.groupId).not() }

            // Nudge indexes are positions in the trimmed list of groups already shown, before new
            // groups are inserted.
            val specialItems = newItems.mapIndexed { index, item -> Pair(index, item) }.filter { it.second.nudge }.toMutableList()

            newItems.removeAll(newItems.filter { it.nudge }.toSet())


            // A new group whose position is missing or not below the current size is appended; new
            // nudge groups take this path too.
            diff.forEach {
                val position = it.position
                if (position != null && position < newItems.size) {
                    newItems.add(position, it)
                } else {
                    newItems.add(it)
                }
            }

            // Nudge groups go back to their original index
            specialItems.forEach {
                if (it.first >= newItems.size) {
                    newItems.add(it.second)
                } else {
                    newItems.add(it.first, it.second)
                }
            }

            this.storylyGroupItems = newItems

            // Goes through the setter, which schedules playback of the first group unless the
            // widget is paused.
            selectedStorylyGroupIndex = 0

            val size = data.widgetSizeData?.ratio
            // onReady runs only when a size ratio exists and the merged list is not empty.
            if (size != null && this.storylyGroupItems.isNotEmpty()) {
                onReady(size)
            } else {
                onDataEmpty()
            }
        }
    }

    /**
     * The item IDs are not used; every call sends one BarViewed event.
     */
    override fun onTrackImpression(itemIds: List<Int>) {
        this.trackEvent(EventRequest(AnalyticsEvent2.BarViewed, null, null))
    }

    override fun onEvent(request: AnalyticRequest) {
        val eventRequest = (request as? EventRequest)
        val event = eventRequest?.event
        // Requests that are not EventRequest, or that have no event, are ignored.
        if (eventRequest != null && event != null) {
            when (event) {
                is STRProductAnalyticsEvent -> {
                    // ProductAdded passes the cart item with its action and group-change callbacks
                    // to onUpdateCart; other product events are expanded into their public events,
                    // and each one is sent separately.
                    if (event == STRProductAnalyticsEvent.ProductAdded) {
                        val cartItem = eventRequest.cartItem
                        val onAction = eventRequest.onAction
                        val onGroupChange = eventRequest.onGroupChange
                        productListener?.onUpdateCart(
                            this,
                            cartItem,
                            onAction,
                            onGroupChange
                        )
                    } else {
                        event.publicEvents?.forEach {
                            productListener?.onProductEvent(this, it)
                        }
                    }
                }
                else -> {
                    (event as? AnalyticsEvent2)?.events?.forEach { event ->
                        val group = eventRequest.storyGroup?.toVideoFeedGroup()
                        val story = eventRequest.story?.toVideoFeedItem()
                        // The direct component comes first; only without it is a component built
                        // from the interactive action's layer.
                        val layer = eventRequest.component
                            ?: eventRequest.interactive?.let { interactiveAction ->
                                interactiveAction.storylyLayer.toFeedComponent(interactiveAction)
                            }
                        listener?.onEvent(
                            this,
                            VideoFeedEventPayload(
                                event,
                                VideoFeedPayload(
                                    group,
                                    story,
                                    layer
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Besides the base reset, clears the recycler's state; detaching from the window does the
     * same.
     */
    public override fun widgetReset() {
        super.widgetReset()
        storylyGroupRecyclerView.clearState()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (scope.coroutineContext[Job]?.children?.none { it.isActive } != false) {
            startCollecting()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        storylyGroupRecyclerView.clearState()
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Hiding does nothing; showing always reports index 0 as viewed.
     */
    override fun onVisibilityChange(isVisible: Boolean) {
        if (isVisible.not()) {
            return
        }

        onContentViewed(listOf(0))
    }

    override fun widgetPause() {
        super.widgetPause()
        // The group index argument is not used by pause or resume, so null is passed.
        pause(null)
    }

    override fun widgetResume() {
        super.widgetResume()
        resume(null)
    }

    override fun play() {
        resume(null)
    }

    override fun resume(groupIndex: Int?) {
        paused = false
        // When the recycler is idle, the current index is written back to itself so the setter
        // starts playback after its delay; otherwise the current group view resumes directly.
        if (recyclerView?.state == GroupPlayState.Idle) {
            selectedStorylyGroupIndex = recyclerView?.selectedStorylyGroupIndex
        } else {
            recyclerView?.let { it.getGroupView(it.selectedStorylyGroupIndex)?.resumePlayback() }
        }
    }

    override fun pause(groupIndex: Int?) {
        paused = true
        recyclerView?.let { it.getGroupView(it.selectedStorylyGroupIndex)?.pausePlayback() }
    }

    override fun open(feedGroupId: String): Boolean {
        if (storylyGroupItems.isEmpty()) {
            listener?.onFail(
                this,
                VideoFeedErrorPayload(VideoFeedError.FeedShowFailed, "Storyly cannot be played due to empty data")
            )
            return false
        }

        // A missing ID reports the same failure as an empty list and also returns false.
        val indexedValue = storylyGroupItems.withIndex().firstOrNull { it.value.groupId == feedGroupId }
        if (indexedValue == null) {
            listener?.onFail(
                this,
                VideoFeedErrorPayload(VideoFeedError.FeedShowFailed, "Storyly cannot be played due to empty data")
            )
            return false
        }
        val index = indexedValue.index
        // Returns true before the selection takes effect, since the index is applied 150 ms later
        // and the setter then waits another 150 ms before playback.
        Handler(Looper.getMainLooper()).postDelayed({
            this.selectedStorylyGroupIndex = index
        }, 150)
        return true
    }
}
