/*
 * Watches the feed list's scrolling: when a scroll comes to rest, the list reports the groups in
 * view and the cover player moves to the first visible group with a cover video.
 */
package com.fentavio.storyly.videofeed.ui.reelslist

import androidx.recyclerview.widget.RecyclerView

internal class ReelsListSizeUtil(private val list: ReelsListRecyclerView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            list.reportViewedContent()
            list.storyGroupVideoPlayer.playGroup(list.firstFocusableGroupItem, list.visibleStorylyGroupItems)
        }
    }
}
