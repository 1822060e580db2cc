package com.fentavio.storyly.videofeed.ui

import com.fentavio.storyly.videofeed.data.StorylyGroupItem
import com.fentavio.storyly.videofeed.ui.model.STRVideoFeedPlayMode
import com.fentavio.storyly.videofeed.ui.presenter.StoryPresenterDialogFragment

internal class PlayModeUpdater(
    private val widget: STRVideoFeedWidget,
    private val items: List<StorylyGroupItem>,
    private val playMode: STRVideoFeedPlayMode,
    private val index: Int,
    private val presenter: StoryPresenterDialogFragment,
) : () -> Unit {
    /**
     * Start callback for the presenter. It gives the widget's feed presenter a mutable copy of
     * items, sets the play mode and schedules selection of the group at index.
     */
    override fun invoke() {
        widget.apply {
            feedPresenter?.storylyGroupItems = items.toMutableList()
            feedPresenter?.apply {
                this.playMode = this@PlayModeUpdater.playMode
                selectGroupDelayed(index)
            }
        }
        // Clearing onStartCallback makes this run only once, so a later start of the presenter
        // doesn't reset the groups or selection again.
        presenter.onStartCallback = null
    }
}
