/*
 * Settings of the bar's cover preview, read once per list: whether the preview runs (only when
 * the device is not on power-save), how long a preview plays at most, and the callback that moves
 * the preview on to the next visible group when one ends.
 */
package com.fentavio.storyly.storybar.ui.list

import android.content.Context
import android.os.PowerManager
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.findGroupView
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.visibleGroupItemsOf

internal class AnimationSkipImageProvider(private val listView: StorylyListRecyclerView) : () -> Boolean {
    override fun invoke(): Boolean =
        (listView.context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isPowerSaveMode != true
}

internal class MaxPreviewDurationProvider(@Suppress("unused") private val listView: StorylyListRecyclerView) : () -> Long? {
    override fun invoke(): Long? = MAX_PREVIEW_MS

    private companion object {
        const val MAX_PREVIEW_MS = 5000L
    }
}

internal class GroupItemCallback(
    private val listView: StorylyListRecyclerView,
    private val controller: VideoPlaybackController
) : (StoryGroupItem?) -> Unit {
    override fun invoke(finished: StoryGroupItem?) {
        val visible = listView.visibleGroupItemsOf
        val next = visible.getOrNull(visible.indexOfFirst { it.id == finished?.id } + 1) ?: visible.firstOrNull()
        listView.findGroupView(finished)?.play()
        if (controller.enabled) controller.updatePlayback(next, visible)
    }
}
