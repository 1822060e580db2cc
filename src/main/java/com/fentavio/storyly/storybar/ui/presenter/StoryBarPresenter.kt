/*
 * The page of the full-screen player: one story group. Shows the group's stories one after the
 * other (image and video layers), the header with one progress bar per story, the group's icon
 * and title and the close button; taps on the right or left side move to the next or previous
 * story, a long press pauses until release, a swipe down dismisses. The pager (StoryBarView)
 * creates one page per group through StoryGroupAdapter and hears the ends of the group.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.ImageView
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.bumptech.glide.Glide
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsEvent
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.data.StoryItem
import com.fentavio.storyly.storybar.data.StorylyMediaLayer
import com.fentavio.storyly.storybar.databinding.StoryPageBinding
import com.fentavio.storyly.storybar.ui.model.ShareType
import com.fentavio.storyly.storybar.ui.model.Story
import com.fentavio.storyly.storybar.ui.model.StoryBarComponent
import com.fentavio.storyly.storybar.ui.model.StoryGroup
import com.fentavio.storyly.storybar.data.StoryNavigationDirection
import com.fentavio.storyly.storybar.ui.presenter.header.StoryHeaderHolder
import com.fentavio.storyly.storybar.ui.presenter.header.StoryHeaderPresenter
import com.fentavio.storyly.storybar.ui.presenter.header.StoryProgressBar
import com.fentavio.storyly.storybar.ui.presenter.share.StoryShareType
import com.fentavio.storyly.storybar.ui.presenter.layer.StoryBarLayerPresenter
import com.fentavio.storyly.storybar.util.AccessibilityUtils

@android.annotation.SuppressLint("ViewConstructor", "ClickableViewAccessibility")
internal class StoryBarPresenter(
    context: Context,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager,
    val trackEvent: (StoryBarAnalyticsRequest) -> Unit
) : FrameLayout(context) {

    internal val binding = StoryPageBinding.inflate(LayoutInflater.from(context), this)

    internal var onClosed: () -> Unit = {}
    internal var onCompleted: () -> Unit = {}
    internal var onPrevious: () -> Unit = {}
    var onDismissed: () -> Unit = {}
    internal var onSwipeHorizontal: () -> Unit = {}
    internal var onTouchUp: () -> Unit = {}
    internal var onSwipeDown: (Float) -> Unit = {}
    internal var onPullDown: (Boolean) -> Unit = {}
    internal var onStorylyActionClicked: (Story) -> Unit = {}
    internal var onStoryViewed: (StoryGroupItem, StoryItem) -> Unit = { _, _ -> }
    /** An answer to a layer (poll, quiz …) of the shown story; the widget re-evaluates the stories it gates. */
    internal var onStoryLayerInteraction: (StoryGroup, Story, StoryBarComponent) -> Unit = { _, _, _ -> }

    /** Asks for the products of a story (the layer container's product request, ProductsRequestedInvoker). */
    internal var onProductsRequested: ((StoryGroupItem, StoryItem) -> Unit)? = null

    /** Wishlist changes of the product layers, to the host. */
    internal var onWishlistUpdate: (STRProductAnalyticsEvent, STRProductItem?, () -> Unit, (Any?) -> Unit) -> Unit = { _, _, _, _ -> }

    internal var storylyGroupItems: List<StoryGroupItem> = emptyList()

    /** Stories held back from the group (by index) until the page leaves the window. */
    internal val pendingStories = LinkedHashMap<Int, StoryItem>()

    fun clearPending() = pendingStories.clear()
    internal var tempStorylyGroupItem: StoryGroupItem? = null
    internal var storylyGroupItem: StoryGroupItem? = null
        set(value) {
            restorePending()
            field = value
            storylyCurrentIndex = null
            value?.let { holdBackInactive(it, null) }
            buildHeader()
        }

    /** Puts the held-back stories back into the group at their places; the shown story stays shown. */
    internal fun restorePending() {
        val stories = storylyGroupItem?.stories ?: return clearPending()
        val shown = currentStoryItem
        pendingStories.forEach { (index, story) -> stories.add(index.coerceAtMost(stories.size), story) }
        clearPending()
        if (shown != null) storylyCurrentIndex = stories.indexOf(shown)
    }

    /** Holds back the group's inactive stories (a condition on an answer is not met), never the shown one. */
    private fun holdBackInactive(group: StoryGroupItem, shown: StoryItem?) {
        group.stories.forEachIndexed { index, story -> if (!story.isActive && story !== shown) pendingStories[index] = story }
        group.stories.removeAll(pendingStories.values)
    }

    /**
     * After an answer (AnalyticsEventHandler): the group's stories are held back again by their
     * new state, so the stories the answer made active follow the shown one; the header follows.
     */
    internal fun notifyInteraction() {
        val group = storylyGroupItem ?: return
        val shown = currentStoryItem ?: return
        restorePending()
        holdBackInactive(group, shown)
        val index = group.stories.indexOf(shown)
        storylyCurrentIndex = index
        group.startIndex = index
        headerLayer.storylyGroupItem = group
        headerLayer.storylyCurrentIndex = index
    }

    /** Index of the shown story in the group; null until the page starts. */
    internal var storylyCurrentIndex: Int? = null
        private set

    internal val currentStoryItem: StoryItem?
        get() = storylyCurrentIndex?.let { storylyGroupItem?.stories?.getOrNull(it) }

    /** 2 while a story is shown, 1 before the page starts and after it stops (PauseHeaderAction, PlayHeaderAction). */
    internal val state: Int
        get() = if (storylyCurrentIndex != null) 2 else 1

    /** The spinner shown while the story's layers load (ShowLoadingAction, HideLoadingViewAction). */
    internal val loadingView = StoryLoadingView(ProgressBar(context).also {
        it.visibility = View.INVISIBLE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    })

    /** True while a long press, the host or the dialog holds playback. */
    internal var isPaused = false
        private set

    /** The gesture pipeline: detector and tap zones, rebuilt for each story's type. */
    val actionManager: PresenterState by lazy(ActionManagerFactory(this))

    /** The long-video footer (seek bar, time, play/pause); empty for other stories. */
    internal val storyFooter by lazy(CreateFooterViewHolderFunction(this))

    private val onTimeUpdated = SessionTimeUpdateAction(this)

    /** The middle of the page: the double-tap skip hint of a long video. */
    internal val centerHolder by lazy(CenterHolderFactory(this))

    private val handler = MainHandlerProvider()
    private val onStoryEnded = ItemCompletedHandler(this)
    private var storyDuration = DEFAULT_DURATION
    private var elapsed = 0L
    private var tickStart = 0L
    /** The header (progress bars, group icon and title, close, share, play toggle). */
    internal val headerLayer by lazy(HeaderViewFactory(context, this))
    internal var navigationDirection: StoryNavigationDirection? = null
    private val progressBars: List<StoryProgressBar>
        get() = when (val header = headerLayer.headerView) {
            is StoryHeaderHolder -> header.pagerView.progressBars
            is StoryHeaderPresenter -> header.pagerView.progressBars
            else -> emptyList()
        }
    private var player: ExoPlayer? = null

    private val tick = object : Runnable {
        override fun run() {
            val played = playedTime()
            progressBars.getOrNull(storylyCurrentIndex ?: return)?.progress =
                (played * PROGRESS_MAX / storyDuration.coerceAtLeast(1)).toInt()
            onTimeUpdated(played)
            if (played >= storyDuration) {
                onStoryEnded()
            } else {
                handler.postDelayed(this, TICK)
            }
        }
    }

    init {
        setBackgroundColor(Color.BLACK)
        binding.stLayerHolder.setOnTouchListener { _, event ->
            UserTouchEventHandler(this).invoke(event)
            true
        }
        binding.stActionButton.setOnClickListener { currentStoryItem?.let { onUserActionClick(it, null) } }
    }

    /** Called when the pager attaches this page: starts the group at its start index. */
    fun onGroupAttached() {
        val group = storylyGroupItem ?: return
        val pager = parent as? StoryBarView
        if (pager != null && pager.storylyGroupItems.getOrNull(pager.selectedStorylyGroupIndex) !== group) return
        val start = group.startIndex.takeIf { it in group.stories.indices }
            ?: group.stories.indexOfFirst(UnseenGroupFilter.instance).takeIf { it >= 0 } ?: 0
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryGroupOpened, group, group.stories.getOrNull(start)))
        showStory(start)
    }

    private fun buildHeader() {
        headerLayer.storylyGroupItem = storylyGroupItem ?: return
    }

    /** Shows the story at [index]: its layers, its progress bar, a StoryViewed event. */
    internal fun showStory(index: Int) {
        val group = storylyGroupItem ?: return
        val story = group.stories.getOrNull(index) ?: return
        stopPlayback()
        storylyCurrentIndex = index
        group.startIndex = index
        storyDuration = story.duration?.takeIf { it > 0 } ?: DEFAULT_DURATION
        headerLayer.storylyCurrentIndex = index
        elapsed = 0L
        addLayers(story)
        actionManager.storylyItem = story
        storyFooter.storylyItem = story
        centerHolder.storylyItem = story
        storyFooter.storylyCurrentIndex = index
        story.isSeen = true
        if (group.stories.all { it.isSeen }) group.isSeen = true
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryViewed, group, story))
        onStoryViewed(group, story)
        if (!isPaused) startTimer()
    }

    /** The layer container of the shown story: one view per layer (StoryBarLayerPresenter.addLayers). */
    internal val layerContainer by lazy {
        StoryBarLayerPresenter(context, config, localizationManager).also {
            binding.stLayerHolder.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Hands the story's layers to the layer container; their reactions go out as events, their
     * actions to the host, a video's player and length to this page. The story's own action URL
     * (or its media layer's) is the action button's.
     */
    private fun addLayers(story: StoryItem) {
        val group = storylyGroupItem ?: return
        val container = layerContainer
        container.reset()
        container.storylyGroupItem = group
        container.onUserReaction = AnalyticsEventHandler(this)
        container.onUserActionClicked = { _, url, _ -> onUserActionClick(story, url) }
        container.onWishlistUpdate = ProductEventHandler(this)
        container.onProductAdded = { layer, product, quantity, onSuccess, onFail ->
            AddProductHandlerLambda(this, layer)(product, quantity, onSuccess, onFail)
        }
        container.onVideoPlayer = { exo ->
            player = exo
            exo.playWhenReady = !isPaused
        }
        container.onAllLayersAdded = { duration -> if (duration != null && duration > 0) storyDuration = duration.toLong() }
        container.onLayerLoadBegin = ShowLoadingAction(this)
        container.onAllLayersLoaded = HideLoadingViewAction(this)
        container.onProductsRequested = ProductsRequestedInvoker(this)
        container.startLayer(story)
        val action = story.storyContent.actionUrl
            ?: story.storyContent.layers.firstNotNullOfOrNull { (it?.storylyLayer as? StorylyMediaLayer)?.actionUrl }
        binding.stActionButton.visibility = if (action != null) View.VISIBLE else View.GONE
        binding.stActionButton.tag = action
    }

    /**
     * A wishlist change of a product layer goes to the host; when it accepts, the product event is
     * tracked (ProductEventDispatcher), when it fails, WishlistFailed (WishlistFailedAnalytics).
     */
    internal fun onProductEvent(
        event: STRProductAnalyticsEvent,
        item: STRProductItem?,
        onSuccess: (() -> Unit)?,
        onFailure: ((Any?) -> Unit)?,
        showLayer: Boolean
    ) {
        onWishlistUpdate(event, item, ProductEventDispatcher(this, event, showLayer, item, onSuccess), WishlistFailedAnalytics(this, onFailure, item))
    }

    /** The story's action URL (or its button layer's) goes to the host with the story. */
    internal fun onUserActionClick(story: StoryItem, url: String?) {
        val group = storylyGroupItem ?: return
        val link = url ?: binding.stActionButton.tag as? String ?: return
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryCTAClicked, group, story))
        val index = group.stories.indexOf(story)
        val publicStory = story.toStory(index)
        onStorylyActionClicked(if (publicStory.actionUrl == null) publicStory.copy(actionUrl = link) else publicStory)
    }

    private fun playedTime(): Long =
        elapsed + if (isPaused) 0 else SystemClock.uptimeMillis() - tickStart

    private fun startTimer() {
        PlayHeaderAction(this).invoke()
        tickStart = SystemClock.uptimeMillis()
        handler.removeCallbacks(tick)
        handler.postDelayed(tick, TICK)
    }

    private fun stopPlayback() {
        handler.removeCallbacks(tick)
        player?.release()
        player = null
    }

    /**
     * The story ended: next story, or the group's end goes to the pager. With a screen reader on,
     * the page stays on it instead and the header's toggle offers to play it again (ReplayAction).
     */
    internal fun onItemCompleted() {
        val group = storylyGroupItem ?: return
        if (AccessibilityUtils.isAccessibilityEnabled(context)) return ReplayAction(context, this).invoke()
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.Complete, group, currentStoryItem))
        goToNext()
    }

    internal fun goToNext() {
        val group = storylyGroupItem ?: return
        val index = storylyCurrentIndex ?: return
        if (index + 1 < group.stories.size) {
            showStory(index + 1)
        } else {
            progressBars.lastOrNull()?.progress = PROGRESS_MAX
            handler.removeCallbacks(tick)
            onCompleted()
        }
    }

    internal fun onNextClick(byUser: Boolean) {
        if (byUser) trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryNextClicked, storylyGroupItem, currentStoryItem))
        goToNext()
    }

    internal fun onPreviousClick() {
        val index = storylyCurrentIndex ?: return
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryPreviousClicked, storylyGroupItem, currentStoryItem))
        if (index > 0) {
            showStory(index - 1)
        } else {
            onPrevious()
        }
    }

    /**
     * Hands the story's share link (the placement's share URL with the group and story ids) to the
     * system's share chooser.
     */
    internal fun shareStory(shareType: StoryShareType) {
        val group = storylyGroupItem ?: return
        val story = currentStoryItem ?: return
        if (shareType != StoryShareType.Link) return
        val link = config.placement.share.url
            .replace("{story_group_id}", group.id)
            .replace("{story_id}", story.id)
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.StoryShared, group, story))
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, link)
        }
        context.startActivity(Intent.createChooser(send, null).apply {
            if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        })
    }

    /** Holds playback (long press, host, dialog stop). */
    fun pause() {
        if (isPaused) return
        elapsed = playedTime()
        isPaused = true
        handler.removeCallbacks(tick)
        player?.playWhenReady = false
        PauseHeaderAction(this).invoke()
    }

    fun resume() {
        if (!isPaused) return
        isPaused = false
        if (storylyCurrentIndex == null) return
        player?.playWhenReady = true
        startTimer()
    }

    /** Plays the shown story again from its start (ReplayAction, the header's replay toggle). */
    internal fun replay() {
        storylyCurrentIndex?.let { showStory(it) }
    }

    /** A group scroll starts: the page it leaves stops (GroupStartListener). */
    fun resetPlayback() = release()

    /** Stops everything before the page goes off screen or the dialog closes. */
    fun release() {
        stopPlayback()
        storylyCurrentIndex = null
    }

    internal fun close() {
        release()
        ClosedAction(this).invoke()
    }

    /** The page follows the finger down; the pager's background fades with it. */
    internal fun onSwipeDownMove(offset: Float) {
        translationY = offset.coerceAtLeast(0f)
        onSwipeDown(translationY)
    }

    internal fun onSwipeDownCancel() {
        translationY = 0f
        onSwipeDown(0f)
        onPullDown(false)
    }

    internal fun onSwipeUp(point: Pair<Float, Float>) = Unit

    /** Skips [millis] forward or back in a video story (double tap). */
    internal fun onSeek(millis: Long) {
        onUserSeek((playedTime() + millis).coerceIn(0, storyDuration))
        centerHolder.hintHolder?.let { hint ->
            hint.hintShown = millis > 0
            hint.binding.stForwardText.visibility = if (millis > 0) View.VISIBLE else View.INVISIBLE
            hint.binding.stBackwardText.visibility = if (millis > 0) View.INVISIBLE else View.VISIBLE
            centerHolder.show()
        }
    }

    /** Plays the video story from [position] (seek bar, double tap). */
    internal fun onUserSeek(position: Long) {
        elapsed = position.coerceIn(0, storyDuration)
        tickStart = SystemClock.uptimeMillis()
        player?.seekTo(elapsed)
        trackEvent(StoryBarAnalyticsRequest(StoryBarAnalyticsEvent.Seeked, storylyGroupItem, currentStoryItem))
        onTimeUpdated(elapsed)
    }

    /** The played time a layer reports (ItemSessionTimeHandler) goes to the long-video footer. */
    internal fun onItemSessionTimeUpdated(value: Long?) {
        value?.let { onTimeUpdated(it) }
    }

    internal fun onSeekStarted() = pause()

    internal fun onSeekEnded() = resume()

    /** A tap in the middle of a long video shows the footer or hides it. */
    internal fun onControlsVisibilityToggle() {
        val footer = storyFooter.presenter ?: return
        if (footer.layout.visibility == View.VISIBLE && footer.layout.alpha > 0f) footer.hide() else footer.show()
    }

    /** The header hides while a long press holds the story. */
    internal fun onOverlayVisibilityChange(visible: Boolean) {
        binding.stHeaderViewHolder.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    internal companion object {
        const val DEFAULT_DURATION = 5000L
        const val TICK = 50L
        const val PROGRESS_MAX = 1000
    }
}
