/*
 * Forwards a video size change for a story group item to that item's view in the list, found by
 * id; nothing happens when no bound view matches.
 */
package com.fentavio.storyly.storybar.ui.list

import androidx.media3.common.VideoSize
import com.fentavio.storyly.storybar.data.StoryGroupItem
import com.fentavio.storyly.storybar.ui.list.StorylyListRecyclerView.Companion.findGroupView

internal class StoryGroupVideoSizeListener(private val listView: StorylyListRecyclerView) :
    (StoryGroupItem, VideoSize) -> Unit {
    override fun invoke(
        storyGroupItem: StoryGroupItem,
        size: VideoSize
    ) {
        listView.findGroupView(storyGroupItem)?.onVideoSizeChanged(size)
    }
}
