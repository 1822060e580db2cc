/*
 * The full-screen story player's dialog, as far as the story bar drives it: it holds the groups to
 * play, the play mode and the selected group, starts at a group and stops with the request to
 * reopen there. Its content is the root view (binding.rootView); the pager of groups and the page
 * that plays a group's stories are the player's part and go into that root.
 */
package com.fentavio.storyly.storybar.ui.presenter

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fentavio.storyly.coreinternal.analytics.AnalyticRequest
import com.fentavio.storyly.coreinternal.data.managers.STRQueueItemType
import com.fentavio.storyly.coreinternal.localization.LocalizationManager
import com.fentavio.storyly.storybar.config.StoryBarConfig
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.OpenStoryRequest
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode

internal class StoryPresenterDialog(
    context: Context,
    theme: Int,
    val config: StoryBarConfig,
    val localizationManager: LocalizationManager,
    val onStoryLayerClosed: () -> Unit,
    val trackEvent: (AnalyticRequest) -> Unit,
    val saveSeenState: (List<StoryGroupItem>) -> Unit,
    val refreshSeenState: () -> Unit,
    val requestDataProcessing: (STRQueueItemType) -> Unit,
    val onEvent: (AnalyticRequest) -> Unit,
    val onDismissed: () -> Unit
) : Dialog(context, theme) {

    /** The dialog's root view; the player's views go into it. */
    class Binding(val rootView: FrameLayout)

    /** The groups shown and the one selected. */
    class PresenterView(var storylyGroupItems: List<StoryGroupItem>, var selectedStorylyGroupIndex: Int)

    val binding = Binding(FrameLayout(context))
    val presenterView = PresenterView(emptyList(), 0)

    var playMode: STRStoryBarPlayMode? = null

    var storyGroupItems: List<StoryGroupItem>
        get() = presenterView.storylyGroupItems
        set(value) {
            presenterView.storylyGroupItems = value
        }

    init {
        setContentView(binding.rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun start(index: Int) {
        presenterView.selectedStorylyGroupIndex = index
    }

    /**
     * Stops playing; with keep, returns the request that reopens the current group at its current
     * story.
     */
    fun stop(index: Int?, keep: Boolean): OpenStoryRequest? {
        val group = storyGroupItems.getOrNull(index ?: presenterView.selectedStorylyGroupIndex)
        if (isShowing) dismiss()
        if (!keep || group == null) return null
        return OpenStoryRequest(group.id, group.currentStory?.id, playMode ?: STRStoryBarPlayMode.Default, null)
    }
}
