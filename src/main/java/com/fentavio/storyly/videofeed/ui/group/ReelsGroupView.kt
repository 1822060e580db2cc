/*
 * Hosts one story group in a full-screen vertical video feed: it inflates the group layout, puts a
 * layer container in it, and drives the current story's render, start, pause, resume, stop and
 * seek calls on the active layer view. A play-state machine (Idle, Started, Paused) gates each
 * call. Every user-visible step is reported through trackEventCallback as an EventRequest, often
 * with a JSON payload of product ids. The expected order is renderCurrentStory while Idle, then
 * startPlayback, which needs two calls per cycle, then pause and resume pairs, and finally
 * stopPlayback, which cancels delayed work and returns to Idle. The companion object holds
 * stateless helpers that take the view as an argument and handle playback toggling, the header,
 * footer and sidebar chrome, sharing, seeking, action clicks and completion.
 */
package com.fentavio.storyly.videofeed.ui.group

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.graphics.drawable.toBitmap
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.coreinternal.util.getActivity
import com.fentavio.storyly.videofeed.R
import com.fentavio.storyly.videofeed.analytics.AnalyticsEvent2
import com.fentavio.storyly.videofeed.analytics.EventRequest
import com.fentavio.storyly.videofeed.config.VideoFeedConfig
import com.fentavio.storyly.videofeed.data.ProductLayerItem
import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.data.StorylyItem
import com.fentavio.storyly.videofeed.data.StorylyLayerItem
import com.fentavio.storyly.videofeed.databinding.ReelsStoryGroupViewItemBinding
import com.fentavio.storyly.videofeed.ui.group.footer.ProgressBarView
import com.fentavio.storyly.videofeed.ui.group.footer.ReelsFooterView
import com.fentavio.storyly.videofeed.ui.layer.LayerContainerRecyclerView
import com.fentavio.storyly.videofeed.ui.model.FeedType
import com.fentavio.storyly.videofeed.ui.model.VideoFeedComponent
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroup
import com.fentavio.storyly.videofeed.ui.model.VideoFeedGroupType
import com.fentavio.storyly.videofeed.ui.model.VideoFeedItem
import com.fentavio.storyly.videofeed.ui.presenter.product.ProductTagView
import com.fentavio.storyly.videofeed.ui.presenter.product.productdetail.ProductDetailPanel
import com.fentavio.storyly.videofeed.ui.presenter.share.ShareOption
import com.fentavio.storyly.videofeed.ui.presenter.storylycenter.CenterViewHolder
import com.fentavio.storyly.videofeed.ui.util.ItemGestureController
import com.fentavio.storyly.videofeed.util.ClipboardUtils
import com.fentavio.storyly.videofeed.util.getOrNull
import com.fentavio.storyly.videofeed.util.ScreenUtils
import com.fentavio.storyly.videofeed.util.share.ImageSharer
import com.fentavio.storyly.videofeed.util.share.LinkSharer
import com.fentavio.storyly.videofeed.util.share.ShareContext
import com.fentavio.storyly.videofeed.util.share.ShareUtils
import com.fentavio.storyly.videofeed.util.ui.DelayedLoadingLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * The view owns the state of the group and story being shown; callers must set the lateinit
 * callbacks before any path that invokes them, such as dismissal, action clicks or pending-item
 * merging.
 */
internal class ReelsGroupView(
    context: Context,
    localizationManager: LocalizationManager,
    internal val config: VideoFeedConfig,
    internal val trackEventCallback: (EventRequest) -> Unit
) : RelativeLayout(context) {

    internal val localizationManager = localizationManager

    internal val binding: ReelsStoryGroupViewItemBinding =
        ReelsStoryGroupViewItemBinding.inflate(LayoutInflater.from(context))

    /**
     * Every playback entry point checks this value first. Only startPlayback and resumePlayback
     * set Started, only pausePlayback sets Paused, and only resetStoryState sets it back to Idle.
     */
    internal var currentState: GroupPlayState = GroupPlayState.Idle

    /**
     * Set by the first startPlayback call and cleared by stopPlayback, so each play cycle needs
     * two start calls before playback actually begins.
     */
    private var isFirstStart = false

    /**
     * Maps a target index in the group's story list to a story waiting to be inserted; being a
     * LinkedHashMap, it is iterated in insertion order, and mergePendingItems inserts entries in
     * that order.
     */
    internal val pendingItems = LinkedHashMap<Int, StorylyItem>()
    internal var storylyGroupItems: List<StorylyGroupItem>? = null
    private val storylyGroupItemDelegate = GroupItemObserver2(this)
    /**
     * Reads and writes of the current group go through storylyGroupItemDelegate, which is built
     * with this view.
     */
    internal var storylyGroupItem: StorylyGroupItem? by storylyGroupItemDelegate
    internal var tempStorylyGroupItem: StorylyGroupItem? = null
    private val storylyCurrentIndexDelegate = SelectedIndexProperty(this)
    /**
     * The index is read and written through storylyCurrentIndexDelegate; scheduleNextStory and
     * mergePendingItems keep it in step with the layer container's own index.
     */
    internal var storylyCurrentIndex: Int? by storylyCurrentIndexDelegate
    private val storylyItemDelegate = ItemChangeObserver(this)
    internal var storylyItem: StorylyItem? by storylyItemDelegate

    internal lateinit var onBottomSheetDrag: () -> Unit
    internal lateinit var onClosed: () -> Unit
    internal lateinit var onStorylyActionClicked: (VideoFeedItem) -> Unit
    internal lateinit var onDismissed: () -> Unit
    internal lateinit var onStoryLayerInteraction: (VideoFeedGroup, VideoFeedItem, VideoFeedComponent) -> Unit
    internal lateinit var onStoryConditionCheck: (StorylyItem) -> Boolean
    internal var onStorylyGroupStart: ((StorylyGroupItem) -> Unit)? = null
    internal var onProductsRequested: ((StorylyGroupItem, StorylyItem) -> Unit)? = null
    internal var onWishlistUpdate: ((STRProductAnalyticsEvent, STRProductItem, (() -> Unit), ((String) -> Unit)) -> Unit)? = null

    internal val loadingView: DelayedLoadingLayout

    /**
     * The subviews below are created lazily on first access, and each receives this view; the
     * layer container is touched in init, so it always exists once construction finishes.
     */
    internal val actionManager: ItemGestureController by lazy(ControlCallbacksFactory(this))
    internal val storylyHeaderView by lazy(HeaderViewHolderFactory(this))
    internal val reelsSidebarView by lazy(SidebarViewHolderFactory(context, this))
    internal val reelsFooterView by lazy(FooterViewHolderFactory(this))
    internal val storylyCenterView by lazy(CenterViewHolderFactory(this))
    internal val reelsGroupPlayIconView by lazy(VideoPlayViewHolderFactory(this))
    internal val reelsGroupVideoDurationView by lazy(DurationViewHolderFactory(this))
    internal val reelsLayerContainerView by lazy(GroupLayerFactory(context, this))

    /**
     * A separate main-thread handler for the delayed impression lets resetStoryState cancel that
     * callback on its own with removeCallbacksAndMessages(null).
     */
    private val impressionHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Holds only the delayed advance posted by scheduleNextStory, so clearing it cancels a pending
     * skip without touching other queued work.
     */
    private val nextStoryHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        addView(binding.root)
        // The layer container fills the layer slot of the inflated layout, and every later render,
        // start, pause and seek call reaches the story's layer view through it.
        binding.stStorylyLayerView.addView(
            reelsLayerContainerView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )

        // The group container is excluded from accessibility and has an empty description, so
        // focus goes to its child views instead.
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        contentDescription = ""
        loadingView = DelayedLoadingLayout(binding.stLoadingLayout, context)
    }

    /**
     * Prepares the current story for display; it does nothing unless the view is Idle and a
     * current story exists.
     */
    fun renderCurrentStory() {
        if (currentState != GroupPlayState.Idle) return
        val storylyItem = storylyItem ?: return

        // A story whose lazy parse produced null cannot be shown, so a ParseFailed event carrying
        // the group id, story id and parse error is sent, and playback moves on to the next story
        // after scheduleNextStory's 400 ms delay.
        if (storylyItem.parsedFeedLazy.value == null) {
            trackEventCallback(EventRequest(
                event = AnalyticsEvent2.ParseFailed,
                storyGroup = storylyGroupItem,
                story = storylyItem,
                extraPayload = buildJsonObject {
                    put(
                        "error",
                        "StoryLazyParseFailed-sg:${storylyGroupItem?.groupId ?: ""}-s:${storylyItem.storyId}-error:${storylyItem.parseError}"
                    )
                }
            ))
            scheduleNextStory()
            return
        }

        // Long videos have their subviews bound here during render; other story types are not
        // bound in this method.
        if (storylyItem.type == FeedType.LongVideo) {
            bindCurrentItem()
        }

        // The loading layout is given the full screen width and centred horizontally, whatever
        // size the parent has.
        binding.stLoadingLayout.layoutParams = RelativeLayout.LayoutParams(
            ScreenUtils.screenRectPx.width(),
            RelativeLayout.LayoutParams.MATCH_PARENT
        ).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.storylyCurrentIndex)?.startStory(storylyItem)
    }

    /**
     * Starts playback of the current story. A second call while already Started is ignored, and
     * the first call after construction or stopPlayback only arms the view.
     */
    fun startPlayback() {
        if (currentState == GroupPlayState.Started) return

        // The first start request only arms the view.
        if (!isFirstStart) {
            isFirstStart = true
            return
        }

        currentState = GroupPlayState.Started

        // Viewed is reported only for stories without a rating; for rated stories the rating is
        // reused as a seek position further down.
        if (storylyItem?.hasRating() != true) {
            trackEventCallback(EventRequest(AnalyticsEvent2.Viewed, storylyGroupItem, storylyItem))
        }

        var shouldReportImpression = true
        // For a rated story, an impression is reported only when the item was paused, and that
        // pause flag is cleared here; a rated story that was not paused skips the impression
        // entirely.
        if (storylyItem?.hasRating() == true) {
            val item = storylyItem
            if (item != null && item.hasRating() && item.paused) {
                item.paused = false
            } else {
                shouldReportImpression = false
            }
        }

        // The story stays muted until reportImpression runs and unmutes it; if resetStoryState
        // runs before the delay ends, the impression is cancelled and the story stays muted.
        if (shouldReportImpression) {
            // Wait some amount of time before reporting impression
            storylyItem?.muted = true
            // Video stories wait 2000 ms before the impression and all other types wait 1000 ms;
            // for example, an image story that is stopped after 1500 ms has already reported,
            // while a video stopped at that point has not.
            val time = when (storylyItem?.type) {
                FeedType.Video -> 2000L
                else -> 1000L
            }

            impressionHandler.postDelayed({ reportImpression() }, time)
        }

        // A story is marked seen only when its group is not of the Live type.
        storylyItem?.apply {
            seen = storylyGroupItem?.type != VideoFeedGroupType.Live
        }

        storylyGroupItem?.let {
            onStorylyGroupStart?.invoke(it)
        }

        // The footer progress is refreshed from the item's duration before the layer view is told
        // to start.
        reelsFooterView.updateProgress(storylyItem?.duration)

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.storylyCurrentIndex)?.resume()
        // A positive rating is consumed as a one-time seek target: it is cleared so a later start
        // does not seek again, and the seek is posted so it runs after onStorylyStart has been
        // handled. A zero or negative rating is left unchanged.
        storylyItem?.rating?.let { rating ->
            if (rating <= 0L) return@let
            val seekTime = rating
            storylyItem?.rating = null
            Handler(Looper.getMainLooper()).post {
                reelsLayerContainerView.findLayerView(reelsLayerContainerView.storylyCurrentIndex)?.seekTo(seekTime)
            }
        }
    }

    /**
     * Stops the layer container, disarms the two-call start guard and then resets the per-story
     * state to Idle.
     */
    fun stopPlayback() {
        reelsLayerContainerView.reset()
        isFirstStart = false

        resetStoryState()
    }

    /**
     * Pauses and then puts the seek bar back to the defaults also used by resetStoryState
     * (progress 0, max 1000, duration 7000), and asks the layer view at the current index to
     * restart its progress.
     */
    fun restartProgress() {

        pausePlayback()
        reelsFooterView.seekBarView.apply {
            seekBar.progress = 0
            seekBar.max = 1000
            durationMs = 7000L
        }

        reelsLayerContainerView.findLayerView(storylyCurrentIndex)?.restart()
    }

    /**
     * Only a Started view can pause; calls in Idle or Paused return without sending an event.
     */
    fun pausePlayback() {
        if (currentState != GroupPlayState.Started) {
            return
        }

        currentState = GroupPlayState.Paused
        reelsLayerContainerView.findLayerView(
            reelsLayerContainerView.storylyCurrentIndex)?.pause()

        // Makes sure the seek bar view is created.
        reelsFooterView.seekBarView

        trackEventCallback(
            EventRequest(
                AnalyticsEvent2.Paused,
                storylyGroupItem,
                storylyItem))
    }

    /**
     * Only a Paused view resumes, so a resume after stopPlayback, which leaves the view Idle, is
     * ignored; the play icon is hidden because playback is running again.
     */
    fun resumePlayback() {
        if (currentState != GroupPlayState.Paused) {
            return
        }

        currentState = GroupPlayState.Started

        trackEventCallback(
            EventRequest(
                AnalyticsEvent2.Resumed,
                storylyGroupItem,
                storylyItem))

        reelsLayerContainerView.findLayerView(reelsLayerContainerView.storylyCurrentIndex)?.resume()

        // Makes sure the seek bar view is created.
        reelsFooterView.seekBarView

        reelsGroupPlayIconView.fadeOut(reelsGroupPlayIconView.view)
    }

    /**
     * Sends Dismissed with back_button_pressed set to true, then runs the onDismissed callback,
     * which must already be set.
     */
    fun onDismissRequested() {
        trackEventCallback(EventRequest(
                event = AnalyticsEvent2.Dismissed,
                storyGroup = storylyGroupItem,
                story = storylyItem,
                extraPayload = buildJsonObject {
                    put("back_button_pressed", true)
                }))

        onDismissed.invoke()
    }

    /**
     * Passes a wishlist change to onWishlistUpdate with wrapped callbacks; if no handler is set,
     * neither the success nor the failure path runs.
     */
    fun notifyWishlistUpdate(
        analyticsEvent: STRProductAnalyticsEvent,
        product: STRProductItem,
        updateUI: () -> Unit,
        onFailure: (String) -> Unit,
        applyOptimisticUpdate: Boolean
    ) {
        // On success, the analytics event with the product's id is tracked; updateUI runs here
        // only when applyOptimisticUpdate is false, so with an optimistic update it is never
        // called from this method.
        val onSuccess: () -> Unit = {
            trackEventCallback(EventRequest(
                event = analyticsEvent,
                storyGroup = storylyGroupItem,
                story = storylyItem,
                extraPayload = buildJsonObject {
                    putJsonArray("products") {
                        addProducts(listOf(product))
                    }
                }
            ))
            if (!applyOptimisticUpdate) {
                updateUI()
            }
        }
        val onError: (String) -> Unit = { message ->
            onFailure(message)
        }
        onWishlistUpdate?.invoke(analyticsEvent, product, onSuccess, onError)
    }

    // Stops horizontal scrolling and clears the pending click state
    fun clearActionState() {
        // The pending-tap handler is cleared together with both tap fields, so a delayed tap
        // action can neither fire nor compare against an old tap event.
        reelsLayerContainerView.horizontalScrollActive = false
        actionManager.holder?.let { clickHandler ->
            clickHandler.clickHandler.value.removeCallbacksAndMessages(null)
            clickHandler.currentAction = null
            clickHandler.previousAction = null
        }
    }

    /**
     * Pushes the current story and group into the footer, centre view, sidebar and gesture
     * controller, and writes the story's share type into the shared config object.
     */
    fun bindCurrentItem() {
        config.shareType = storylyItem?.shareType
        reelsFooterView.storylyItem = storylyItem
        storylyCenterView.storylyItem = storylyItem
        reelsSidebarView.strGroupItem = storylyGroupItem
        actionManager.storylyItem = storylyItem
    }

    /**
     * Returns the view to Idle: it cancels a pending impression and a pending next-story advance,
     * clears the background, resets the seek bar, hides the duration and play overlays, and pauses
     * and restarts progress on the current layer view.
     */
    fun resetStoryState() {
        impressionHandler.removeCallbacksAndMessages(null)
        nextStoryHandler.removeCallbacksAndMessages(null)

        binding.root.setBackgroundResource(0)
        currentState = GroupPlayState.Idle
        reelsFooterView.seekBarView.apply {
            seekBar.progress = 0
            seekBar.max = 1000
            durationMs = 7000L
        }
        reelsGroupVideoDurationView.fadeOut(reelsGroupVideoDurationView.view)

        reelsGroupPlayIconView.fadeOut(reelsGroupPlayIconView.view)
        // The pause call uses the layer container's index, while the restart call uses this view's
        // own storylyCurrentIndex.
        reelsLayerContainerView.findLayerView(reelsLayerContainerView.storylyCurrentIndex)?.pause()
        reelsLayerContainerView.findLayerView(storylyCurrentIndex)?.restart()
    }

    /**
     * Shows a product tag sheet over the group at full size; selecting products there opens the
     * detail sheet, and its other callback resumes playback.
     */
    fun showProductSheet(layerItem: StorylyLayerItem, productLayerItem: ProductLayerItem) {
        val successSheet = ProductTagView(
            context,
            config,
            productLayerItem,
            { products: List<STRProductItem>? -> showProductDetailSheet(layerItem, products) },
            { resumePlayback() }
        )
        addView(successSheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The collapsed state is set in a posted task so it runs after the view has been added; if
        // bottomSheetBehavior is still null at that point, the sheet is left as it is.
        successSheet.post {
            val behavior = successSheet.bottomSheetBehavior ?: return@post
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Moves queued stories into the current group, rebuilds the layer container and, after 100 ms,
     * grows the footer progress bars and recomputes the current index.
     */
    fun mergePendingItems() {
        val pendingItemsCount = pendingItems.size

        pendingItems.forEach { item ->
            storylyGroupItem?.stories?.add(index = item.key, element = item.value)
        }

        pendingItems.iterator().let { iterator ->
            while (iterator.hasNext()) {
                val item = iterator.next().value
                if (!item.enabled && onStoryConditionCheck(item)) {
                    iterator.remove()
                }
            }
        }

        storylyGroupItem?.stories?.removeAll(UnhiddenItemFilter)

        // The number of added items is how many entries were removed from pendingItems by the
        // condition check; for example, 4 pending entries with 3 left means 1 added, and with no
        // removal nothing below runs.
        val addedItemsCount = pendingItemsCount - pendingItems.size
        if (addedItemsCount > 0) {
            reelsLayerContainerView.setupGroupItem(storylyGroupItem)
            // The work is delayed 100 ms so it runs after setupGroupItem has been handled; it does
            // nothing to the bars when the progress pager's current index has no bar.
            Handler().postDelayed({
                val progressPager = reelsFooterView.pagerView

                progressPager.progressBars.getOrNull(progressPager.currentIndex)?.let { currentProgressBar ->
                    progressPager.currentPlayTime = currentProgressBar.currentPlayTime

                    val progressPagerContainerView = progressPager.container
                    val addedLPWidth = 1.0F
                    val addedLPHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                    // The total is computed before the new bars are added, so it equals the final
                    // bar count; with 3 bars and 2 added, each bar gets weight 1/5 = 0.2 and zero
                    // width, so all bars share the row equally.
                    val mergedProgressBarsSize = progressPager.progressBars.size + addedItemsCount

                    val layoutParams = LinearLayout.LayoutParams(0, addedLPHeight, addedLPWidth / mergedProgressBarsSize)
                    layoutParams.setMargins(
                        progressPagerContainerView.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_left_padding),
                        progressPagerContainerView.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_top_padding),
                        progressPagerContainerView.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_right_padding),
                        progressPagerContainerView.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_gap_bottom_padding)
                    )
                    layoutParams.height = progressPagerContainerView.resources.getDimensionPixelSize(R.dimen.reels_progress_bar_height)

                    for (i in 0 until addedItemsCount) {
                        val pb = ProgressBarView(ContextThemeWrapper(progressPagerContainerView.context, R.style.StorylyConfig), progressPager.config)
                        progressPager.progressBars.add(pb)
                        progressPager.container.addView(pb)
                    }

                    // One LayoutParams instance is assigned to every bar, old and new, so all bars
                    // get the same weight, margins and height.
                    progressPager.progressBars.forEach { pb ->
                        pb.layoutParams = layoutParams
                    }
                }
                // After the insertions the current story may have moved, so its new position is
                // looked up by identity in the updated list.
                storylyCurrentIndex = storylyGroupItem?.stories?.indexOf(storylyItem)

            }, 100L)
        }

    }

    /**
     * Opens the product detail sheet for a layer. A layer without a product layer item returns
     * before any event or pause.
     */
    fun showProductDetailSheet(layerItem: StorylyLayerItem, products: List<STRProductItem>?) {
        val productLayerItem = layerItem.storylyProductLayerItem ?: return

        trackEventCallback.invoke(EventRequest(
            event = STRProductAnalyticsEvent.ProductSheetOpened,
            storyGroup = storylyGroupItem,
            story = storylyItem,
            interactive = layerItem,
            extraPayload = buildJsonObject {
                // The products array is always present in the payload and stays empty when
                // products is null.
                putJsonArray(key = "products") {
                    products?.let { addProducts(it) }
                }
            }
        ))
        // Playback pauses while the sheet is open, and the panel's dismiss callback resumes it.
        pausePlayback()

        val bottomSheet = ProductDetailPanel(
            context,
            products ?: listOf(),
            config,
            { resumePlayback() },
            productLayerItem,
            localizationManager
        ).apply {
            onBottomSheetDrag = { this@ReelsGroupView.onBottomSheetDrag() }
            // Both product selection and buy-now go through onActionClicked, so each one records
            // the click URL and the first product, and sends ActionClicked.
            onProductSelected = { clickUrl: String, selectedProducts: List<STRProductItem>? ->
                onActionClicked(this@ReelsGroupView, layerItem, clickUrl, selectedProducts)
            }
            onBuyNowClick = { clickUrl: String, selectedProducts: List<STRProductItem>? ->
                onActionClicked(this@ReelsGroupView, layerItem, clickUrl, selectedProducts)
            }
            // After a successful buy-now, the product tag sheet is shown on top for the same
            // layer.
            onBuyNowSuccess = {
                showProductSheet(layerItem, productLayerItem)
            }
            onProductAdded = ProductAddedHandler(this@ReelsGroupView, layerItem)
            onVariantProductSelected = ProductSelectedHandler(this@ReelsGroupView, layerItem)
            onWishlistUpdate = { analyticsEvent, product, updateUI, onFailure, applyOptimisticUpdate ->
                notifyWishlistUpdate(
                    analyticsEvent = analyticsEvent,
                    product = product,
                    updateUI = updateUI,
                    onFailure = onFailure,
                    applyOptimisticUpdate = applyOptimisticUpdate
                )
            }
        }
        // The product the sheet opens with counts as selected (ProductSelected), as a variant choice does.
        bottomSheet.onProductSelected(bottomSheet.selectedProduct)
        addView(bottomSheet, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        bottomSheet.post {
            val behavior = bottomSheet.bottomSheetBehavior ?: return@post
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * While the seek bar is dragged the duration label shows the target time; it hides when the
     * drag ends (the seek itself arrives through onSeeked).
     */
    fun onSeekStarted() {
        reelsGroupVideoDurationView.fadeIn(reelsGroupVideoDurationView.view)
    }

    fun onSeekProgressChanged(positionMs: Long) {
        updateVideoDurationText(this, positionMs)
    }

    fun onSeekEnded() {
        reelsGroupVideoDurationView.fadeOut(reelsGroupVideoDurationView.view)
    }

    /**
     * Advances to the next story after 400 ms, unless the current story is the last one.
     */
    fun scheduleNextStory() {
        nextStoryHandler.postDelayed({
            // The comparison uses the one-based position against the story count; for example,
            // with 5 stories, index 2 gives 3, which is not 5, so the view moves to index 3, while
            // index 4 gives 5 and nothing happens.
            val current = reelsLayerContainerView.storylyCurrentIndex?.plus(1)
            val count = storylyGroupItem?.stories?.size
            if (current != count) {
                // The state is reset first because renderCurrentStory only runs while Idle.
                resetStoryState()
                reelsLayerContainerView.storylyCurrentIndex =
                    reelsLayerContainerView.storylyCurrentIndex?.let { it + 1 }
                // Both index holders are moved together so that later calls using either one point
                // at the same story.
                storylyCurrentIndex = reelsLayerContainerView.storylyCurrentIndex
                renderCurrentStory()
            }
        }, 400L)
    }

    /**
     * Runs after startPlayback's delay: it unmutes the story and sends Impression.
     */
    private fun reportImpression() {
        storylyItem?.muted = false

        trackEventCallback(
            EventRequest(
                event = AnalyticsEvent2.Impression,
                storyGroup = storylyGroupItem,
                story = storylyItem,
                extraPayload = buildJsonObject {
                    // The products are collected from every product layer of the parsed feed; each
                    // layer's products map has list values, so two flatten calls are needed to get
                    // one flat product list.
                    val products = storylyItem?.parsedFeedLazy?.value?.layers
                        ?.mapNotNull { it?.storylyProductLayerItem }
                        ?.map { it.products.values }
                        ?.flatten()
                        ?.flatten()

                    // The products key is left out entirely when no product is found.
                    if (!products.isNullOrEmpty()) {
                        putJsonArray("products") {
                            addProducts(products)
                        }
                    }
                }
            )
        )
    }

    companion object {
        /**
         * Switches a video or long-video story between playing and paused; it does nothing while
         * Idle and for other story types.
         */
        fun togglePlayback(view: ReelsGroupView) {
            if (view.currentState == GroupPlayState.Idle) return

            when (view.storylyGroupItem?.selectedStory?.type) {
                FeedType.Video, FeedType.LongVideo -> {
                    val playIconView = view.reelsGroupPlayIconView
                    // The play icon is hidden when its visibilityState is 1 and shown otherwise.
                    if (playIconView.visibilityState == 1) {
                        playIconView.fadeOut(playIconView.view)
                    } else {
                        playIconView.fadeIn(playIconView.view)
                    }

                    // Makes sure the seek bar view is created.
                    view.reelsFooterView.seekBarView

                    val isPlaying = view.reelsLayerContainerView.findLayerView(view.reelsLayerContainerView.storylyCurrentIndex)?.let { layerView ->
                        if (!layerView.isPaused) {
                            layerView.pause()
                        } else {
                            layerView.resume()
                        }
                        // isPlaying is read after the toggle, so it holds the new state: true
                        // means playback just resumed, and false means it just paused.
                        !layerView.isPaused
                    }

                    // No event is sent when there is no layer view at the current index.
                    isPlaying?.let { playing ->
                        if (playing) {
                            view.trackEventCallback(EventRequest(AnalyticsEvent2.Resumed, view.storylyGroupItem, view.storylyItem))
                        } else {
                            view.trackEventCallback(
                                EventRequest(
                                    AnalyticsEvent2.Paused,
                                    view.storylyGroupItem,
                                    view.storylyItem
                                )
                            )
                        }
                    }
                }
                else -> {}
            }
        }

        /**
         * Toggles the whole footer: a visibilityState of 1 hides its root view, and any other
         * value shows it.
         */
        fun toggleFooter(view: ReelsGroupView) {
            val footer = view.reelsFooterView
            if (footer.state == 1) {
                footer.fadeOut(footer.binding.root)
            } else {
                footer.fadeIn(footer.binding.root)
            }
        }

        /**
         * Sets the header, sidebar and footer root to the requested visibility and always hides
         * the play icon; playback state is not changed.
         */
        fun setChromeVisible(
            view: ReelsGroupView,
            visible: Boolean
        ) {

            view.reelsGroupPlayIconView.fadeOut(view.reelsGroupPlayIconView.view)
            val footer = view.reelsFooterView
            if (visible) {
                footer.fadeIn(footer.binding.root)
            } else {
                footer.fadeOut(footer.binding.root)
            }
            view.storylyHeaderView.setVisible(visible)
            view.reelsSidebarView.setControlsVisible(visible)

        }

        /**
         * Builds the share URL for the current story and sends it through the chosen option; it
         * returns without tracking when there is no current index or group.
         */
        fun shareStory(view: ReelsGroupView, shareOption: ShareOption) {
            // Get shared story info
            val currentStoryIndex = view.storylyCurrentIndex ?: return
            val story = view.storylyGroupItem?.stories?.get(currentStoryIndex) ?: return
            val storyGroup = view.storylyGroupItem ?: return
            val storyId = story.storyId

            // Placeholders in the configured URL are replaced with the ids; for example, a
            // template ending in {story_group_id}/{story_id} with ids g1 and s7 becomes one ending
            // in g1/s7.
            val shareUrl = view.config.placement.share.url
                .replace("{story_id}", storyId)
                .replace("{story_group_id}", storyGroup.groupId)

            val linkSharer = LinkSharer(
                ShareContext(view.context),
                shareUrl
            )

            // Share story
            when (shareOption) {
                ShareOption.ShareLinkVia -> {
                    linkSharer.shareText(storyId)
                }
                ShareOption.ShareScreenshotVia -> {
                    // The image comes from the current layer view's bitmap, which is null when
                    // there is no layer view at the index.
                    val bitmap: Bitmap? =
                        view.reelsLayerContainerView.findLayerView(view.reelsLayerContainerView.storylyCurrentIndex)?.captureBitmap()

                    ImageSharer(
                        ShareContext(view.context),
                        bitmap
                    ).shareImage(
                        storyId,
                        view.config.placement.share.isAppLogoVisible
                    )
                }
                ShareOption.CopyLink -> {
                    ClipboardUtils.copyToClipboard(view.context, "shareUrl", shareUrl)
                }
                // This option needs a configured app ID; without one, nothing is shared, but
                // LinkShared is still tracked below.
                ShareOption.InstagramStories -> {
                    val facebookAppID = view.config.placement.share.facebookAppID
                    if (facebookAppID != null) run share@{
                        val currentBitmap = view.reelsLayerContainerView.findLayerView(view.reelsLayerContainerView.storylyCurrentIndex)?.captureBitmap()
                        val context = view.context

                        // When the app logo is enabled, the app icon is drawn as a 125 by 125
                        // bitmap with rounded corners and overlaid on the story frame.
                        val logoBitmap = if (view.config.placement.share.isAppLogoVisible) {
                            val appLogoDrawable = context.packageManager.getApplicationIcon(context.packageName)
                            ShareUtils.roundCorners(appLogoDrawable.toBitmap(125, 125))
                        } else {
                            null
                        }

                        val bitmap: Bitmap? = ShareUtils.overlayBitmap(currentBitmap, logoBitmap)

                        // Save the preview image to the storage
                        // It's not possible to send directly the backgroundImage as Bitmap to intent
                        val intentBackgroundImage: String = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "IMG_${System.currentTimeMillis()}", null) ?: return@share

                        // The string returned by MediaStore is parsed as a content URI and sent as
                        // JPEG data, together with the app ID as an extra.
                        val uriToImage = Uri.parse(intentBackgroundImage)

                        val shareIntent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                            setDataAndType(uriToImage, "image/jpeg")
                            putExtra("source_application", facebookAppID)
                        }

                        // Read permission for the URI is granted to the receiving package before
                        // the activity starts; when the context has no activity, neither the grant
                        // nor the start happens.
                        val activity = context.getActivity()
                        activity?.grantUriPermission(
                            "com.instagram.android",
                            uriToImage,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                        )
                        activity?.startActivity(shareIntent)
                    }
                }
                // The remaining options pass a fixed package name to shareToApp, which shares the
                // URL into that app.
                ShareOption.InstagramDirect -> {
                    linkSharer.shareToApp("com.instagram.android")
                }
                ShareOption.WhatsApp -> {
                    linkSharer.shareToApp("com.whatsapp")
                }
                ShareOption.X -> {
                    linkSharer.shareToApp("com.twitter.android")
                }
                ShareOption.Facebook -> {
                    linkSharer.shareToApp("com.facebook.katana")
                }
                else -> {}
            }

            // LinkShared is tracked for every option that gets this far, including the fallback
            // branch and an option that shared nothing.
            view.trackEventCallback(
                EventRequest(
                AnalyticsEvent2.LinkShared,
                view.storylyGroupItem,
                story
            )
            )
        }

        /**
         * Sends Seeked with the story's last position (0 when unknown) as current_time and the
         * requested time as target_time; the event is sent even while Idle.
         */
        fun onSeeked(view: ReelsGroupView, seekTime: Long) {
            val currentTime = view.storylyItem?.lastPosition ?: 0L

            view.trackEventCallback(
                EventRequest(
                event = AnalyticsEvent2.Seeked,
                storyGroup = view.storylyGroupItem,
                story = view.storylyItem,
                extraPayload = buildJsonObject {
                    put("current_time", currentTime)
                    put("target_time", seekTime)
                }))

            // The seek is only forwarded to the layer view while playback is Started or Paused.
            if (view.currentState == GroupPlayState.Paused
                || view.currentState == GroupPlayState.Started) {
                view.reelsLayerContainerView.findLayerView(view.reelsLayerContainerView.storylyCurrentIndex)?.seekTo(seekTime)
            }
        }

        /**
         * Hides everything except the duration label, which is shown: the play icon, footer
         * content, header, sidebar and layers are hidden, and playback is paused.
         */
        fun hideChrome(view: ReelsGroupView) {
            view.reelsGroupVideoDurationView.fadeIn(view.reelsGroupVideoDurationView.view)
            view.reelsGroupPlayIconView.fadeOut(view.reelsGroupPlayIconView.view)
            val footer = view.reelsFooterView
            footer.binding.rootLayout.apply {
                footer.fadeOut(this)
            }
            view.storylyHeaderView.setVisible(false)
            view.reelsSidebarView.setControlsVisible(false)

            view.reelsLayerContainerView.setLayerVisibility(false)

            view.pausePlayback()
        }

        /**
         * The reverse of hideChrome: the duration label and play icon are hidden, the other chrome
         * and the layers are shown again, and playback resumes if it was Paused.
         */
        fun showChrome(view: ReelsGroupView) {
            view.reelsGroupVideoDurationView.fadeOut(view.reelsGroupVideoDurationView.view)
            view.reelsGroupPlayIconView.fadeOut(view.reelsGroupPlayIconView.view)

            val footer = view.reelsFooterView
            footer.binding.rootLayout.apply {
                footer.fadeIn(this)
            }
            view.storylyHeaderView.setVisible(true)
            view.reelsSidebarView.setControlsVisible(true)

            view.reelsLayerContainerView.setLayerVisibility(true)
            view.resumePlayback()
        }

        fun updateVideoDurationText(view: ReelsGroupView, duration: Long?) {
            // The text is only updated when the footer's visibilityState equals 2.
            if (view.reelsFooterView.state == 2) {
                val durationView = view.reelsGroupVideoDurationView
                val textView = durationView.binding.durationText
                val localizationManager = durationView.localizationManager
                val durationText = if (duration != null) {
                    // The duration is in milliseconds and seconds are zero-padded; for example,
                    // 125000 gives 125 s, so minutes 2 and seconds 5 produce 2:05, and a null
                    // duration falls back to the default localized text.
                    val seconds = (duration / 1000F % 60).toInt()
                    val minutes = (duration / 1000F / 60).toInt()
                    "$minutes:${if (seconds < 10) "0$seconds" else seconds.toString()}"
                } else {
                    localizationManager.getLocalizedString(R.string.st_default_long_video_time_text)
                }
                textView.text = localizationManager.getLocalizedString(
                    R.string.st_long_video_time_text,
                    arrayOf<Any>(durationText)
                )
            }
        }

        fun onActionClicked(
            view: ReelsGroupView,
            layerItem: StorylyLayerItem?,
            clickUrl: String,
            products: List<STRProductItem>?
        ) {
            // Update story state
            view.storylyItem?.parsedFeedLazy?.value?.label = clickUrl
            products?.firstOrNull()?.let {
                view.storylyItem?.parsedFeedLazy?.value?.extras = listOf(it)
            }

            // Notify listeners
            val group = view.storylyGroupItem
            // Ad groups do not notify onStorylyActionClicked, but the ActionClicked event below is
            // still tracked for them.
            if (group?.type != VideoFeedGroupType.Ad) {
                view.storylyItem?.let { story ->
                    view.onStorylyActionClicked.invoke(story.toVideoFeedItem())
                }
            }

            // Track action click event
            view.trackEventCallback(
                EventRequest(
                event = AnalyticsEvent2.ActionClicked,
                storyGroup = view.storylyGroupItem,
                story = view.storylyItem,
                interactive = layerItem,
                extraPayload = buildJsonObject {
                    put("click_url", clickUrl)
                    // Only the first product is placed in the payload, matching what was stored on
                    // the story above.
                    products?.firstOrNull()?.let { product ->
                        putJsonArray(key = "products") {
                            addProducts(listOf(product))
                        }
                    }
                }
            ))
        }

        /**
         * Records a reported video duration on the current story; a null duration leaves the
         * stored value unchanged.
         */
        fun setStoryDuration(view: ReelsGroupView, duration: Long?) {
            if (duration != null) {
                view.storylyItem?.duration = duration
            }
        }

        /**
         * On completion, sends Complete, refreshes the footer progress and seeks the current layer
         * view back to 0 so the story starts again from the beginning.
         */
        fun onStoryComplete(view: ReelsGroupView) {
            view.trackEventCallback(
                EventRequest(
                AnalyticsEvent2.Complete,
                view.storylyGroupItem,
                view.storylyItem,
            ))

            // Update UI
            view.reelsFooterView.updateProgress(view.storylyItem?.duration)

            view.reelsLayerContainerView.findLayerView(view.reelsLayerContainerView.storylyCurrentIndex)?.seekTo(0L)
        }
    }
}

/**
 * Adds each product's productId to the array in list order, keeping duplicates.
 */
private fun JsonArrayBuilder.addProducts(products: List<STRProductItem>) {
    products.forEach { product ->
        add(product.productId)
    }
}
