/*
 * The full-screen story player: a dialog holding the pager (StoryBarView) of the story groups.
 * StoryBarWidget builds it once with its callbacks, then sets the groups and the play mode and
 * calls start(index) when the dialog shows; stop() closes it and, when asked, returns the request
 * that reopens the same story later (the widget's pause/resume).
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.analytics.StoryBarAnalyticsRequest
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.core.data.model.product.STRProductItem
import com.fentavio.storyly.coreinternal.analytics.product.STRProductAnalyticsEvent
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.databinding.StoryDialogBinding
import com.fentavio.storyly.storybar.ui.model.OpenStoryRequest
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.model.Story

internal class StoryPresenterDialog(
    context: Context,
    theme: Int,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager,
    private val onStorylyActionClicked: (Story) -> Unit,
    private val trackEvent: (StoryBarAnalyticsRequest) -> Unit,
    private val onSeenStateSave: (List<StoryGroupItem>) -> Unit,
    private val onSeenStateUpdate: () -> Unit,
    private val onQueueUpdate: (STRQueueItemType) -> Unit,
    private val onEvent: (StoryBarAnalyticsRequest) -> Unit,
    private val onPresenterDismissed: () -> Unit
) : ThemedDialog(context, theme) {

    val binding = StoryDialogBinding.inflate(LayoutInflater.from(context))

    val storyBarView: Lazy<StoryBarView> = lazy {
        PresenterProviderLambda(context, config, localizationManager, trackEvent)().apply {
            backgroundLayout = binding.rootView
            onCompleted = HideAction(this@StoryPresenterDialog)
            onClosed = CloseAction(this@StoryPresenterDialog)
            onDismissed = DismissAction(this@StoryPresenterDialog)
            onStorylyActionClicked = this@StoryPresenterDialog.onStorylyActionClicked
            onWishlistUpdate = { event, item, onSuccess, onFail -> this@StoryPresenterDialog.onWishlistUpdate(event, item, onSuccess, onFail) }
            // A group whose stories are all seen is saved at once, so the bar behind shows it.
            onStoryViewed = { group, _ ->
                if (group.isSeen) {
                    onSeenStateSave(listOf(group))
                    onSeenStateUpdate()
                }
            }
        }
    }

    val presenterView: StoryBarView
        get() = storyBarView.value

    /** The groups to play; redirect groups never reach the pager (FilteredGroupItemsProperty). */
    var storyGroupItems: List<StoryGroupItem> by FilteredGroupItemsProperty(ArrayList(), this)

    var playMode: STRStoryBarPlayMode? = null

    /**
     * A group update (GroupsUpdateAction, which clears it) runs at once while the pager rests,
     * else when its scroll ends.
     */
    var pendingUpdate: (() -> Unit)? = null
        set(value) {
            field = value
            if (value != null && presenterView.scrollState == RecyclerView.SCROLL_STATE_IDLE) value()
        }

    /** The groups the player holds, each with all its stories (the pages give back those they hold back). */
    fun currentStoryGroups(): List<StoryGroupItem> {
        val view = presenterView
        for (i in 0 until view.childCount) (view.getChildViewHolder(view.getChildAt(i)) as? StoryGroupViewHolder)?.getPresenter()?.restorePending()
        return storyGroupItems
    }

    /** After the groups changed: the pager stays on the group at [index] of the groups. */
    fun applyUpdate(index: Int) {
        val position = presenterView.storylyGroupItems.indexOf(storyGroupItems.getOrNull(index))
        if (position >= 0) presenterView.scrollToPosition(position)
    }
    /** Wishlist changes of the product layers, to the host (the widget's ProductWishlistHandler). */
    var onWishlistUpdate: (STRProductAnalyticsEvent, STRProductItem?, () -> Unit, (Any?) -> Unit) -> Unit = { _, _, _, _ -> }

    init {
        binding.rootView.addView(
            presenterView,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        setContentView(binding.rootView)
        presenterView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) pendingUpdate?.invoke()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    /** Opens the pager at the group [index]. */
    fun start(index: Int?) {
        presenterView.select(index ?: 0)
    }

    /**
     * Closes the player; with [keepState], returns the request that reopens the shown story of
     * the group at [index] (the selected one when null).
     */
    fun stop(index: Int?, keepState: Boolean): OpenStoryRequest? {
        val view = presenterView
        val group = view.storylyGroupItems.getOrNull(index ?: view.selectedStorylyGroupIndex)
        val request = if (keepState && isShowing && group != null) {
            OpenStoryRequest(group.id, group.currentStory?.id, playMode ?: STRStoryBarPlayMode.Default, null)
        } else {
            null
        }
        view.pause()
        if (isShowing) dismiss()
        return request
    }

    override fun dismiss() {
        presenterView.release()
        super.dismiss()
        onPresenterDismissed()
    }

    override fun onBackPressed() {
        presenterView.getPresenter(presenterView.selectedStorylyGroupIndex)?.close() ?: dismiss()
    }
}
