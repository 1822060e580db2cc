/*
 * Deferred update that installs a new item list and play mode on the widget's story bar presenter,
 * applies the update at the given index, then clears the group presenter's pending update.
 */
package com.fentavio.storyly.storybar.ui

import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.model.STRStoryBarPlayMode
import com.fentavio.storyly.storybar.ui.presenter.StoryPresenterDialog

internal class GroupsUpdateAction(
    private val widget: StoryBarWidget,
    private val items: List<StoryGroupItem>,
    private val playMode: STRStoryBarPlayMode,
    private val index: Int,
    private val presenter: StoryPresenterDialog
) : () -> Unit {
    override fun invoke() {
        widget.storyBarPresenter?.storyGroupItems = items.toMutableList()
        val storyBarPresenter = widget.storyBarPresenter
        storyBarPresenter?.playMode = playMode
        storyBarPresenter?.applyUpdate(index)

        // Runs even when the widget has no presenter, so the pending update is cleared either way.
        presenter.pendingUpdate = null
    }
}
